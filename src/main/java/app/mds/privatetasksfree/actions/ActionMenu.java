/*
 * Builds a popup whose content is one vertical layout, adds a padded text row per item with its
 * icon drawn left of the title, and shows the popup below an anchor view. The click and dismiss
 * listeners live in fields that are read only when an event fires, so they may be set before or
 * after items are added. A tap reports the item id first and then dismisses the popup, which in
 * turn runs the dismiss listener.
 */
package app.mds.privatetasksfree.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup listing action items (icon and title) below an anchor view; a tap hands the item id to
 * the click listener and closes the popup
 */
public final class ActionMenu {

	final PopupWindow popup;
	private final LinearLayout itemList;
	private final int textColor;
	private final int padding;
	private ActionListener clickListener;
	private ActionListener2 dismissListener;

	public ActionMenu(Context context, Boolean darkTheme) {
		// The boxed darkTheme is unboxed here, so a null argument throws.
		textColor = darkTheme ? Color.WHITE : Color.BLACK;
		// Converts 12 dp to whole pixels, truncating: at density 2.5 that is 30 px, used both for
		// the row padding and for the gap beside the icon.
		padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		
		itemList = new LinearLayout(context);
		itemList.setOrientation(LinearLayout.VERTICAL);
		
		popup = new PopupWindow(itemList, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(darkTheme ? Color.DKGRAY : Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(() -> {
			if (dismissListener != null)
				dismissListener.onDismiss();
		});
	}

	public void addActionItem(ActionMenuItem item) {
		TextView itemView = new TextView(itemList.getContext());
		itemView.setText(item.title);
		itemView.setTextColor(textColor);
		itemView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		itemView.setCompoundDrawablePadding(padding);
		itemView.setPadding(padding, padding, padding, padding);
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setOnClickListener(v -> {
			if (clickListener != null)
				clickListener.onAction(item.id);
			// Dismissal comes after the callback, so the dismiss listener runs after onAction, and
			// also runs when no click listener is set.
			popup.dismiss();
		});
		itemList.addView(itemView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnActionItemClickListener(ActionListener listener) {
		clickListener = listener;
	}

	public void setOnDismissListener(ActionListener2 listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}

}
