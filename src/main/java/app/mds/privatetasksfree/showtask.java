/*
 * Shows one task's details and its comment list, and hosts the menus and dialogs that act on them.
 * onCreate picks the light or dark layout from the ChangeTheme preference, reads the task id from
 * the launching intent, and caches the formats, name arrays and dialog width. onResume then calls
 * bindTaskDetails before refreshComments, because the second relies on the comment list, views and
 * task state that the first sets up. Long-pressing the task or a comment opens the bottom or the
 * top ActionMenu, and each menu sends its clicks to its own listener class. The static helpers
 * take the activity as a parameter, so code outside it can open dialogs or the editor. The
 * database opened in onCreate is closed in onDestroy.
 */
package app.mds.privatetasksfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mds.privatetasksfree.actions.ActionMenu;
import app.mds.privatetasksfree.actions.ActionMenuItem;
import app.mds.privatetasksfree.data.Record;
import app.mds.privatetasksfree.data.RecordLoader;
import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;
import app.mds.privatetasksfree.dialogs.CommentDialog;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class showtask extends Activity {

	/**
	 * Opened in onCreate and closed in onDestroy, and shared with TaskItem, RecordLoader,
	 * CommentDialog and TaskReportFormatter.
	 */
	TaskDatabase taskStore = null;
	long taskId;
	/**
	 * Record id of the comment that was last long-pressed. onCommentLongClick sets it from the row
	 * tag, and showEditCommentDialog reads it.
	 */
	long selectedCommentId;
	DateFormat timeFormat;
	private DateFormat dateFormat;
	private TextView totalCommentsView, noCommentsView;
	private LinearLayout taskLayout;
	private ActionMenu topMenu;
	private ActionMenu bottomMenu;
	private SharedPreferences fontPrefs,themePrefs;
	private LinearLayout adContainer;
	/**
	 * True when the ChangeTheme preference is "1". It selects the layouts, separator drawables and
	 * menu icon sets throughout the screen.
	 */
	Boolean darkTheme = false;
	private LinearLayout adLayout;
	private DfpAdView adView;

	/**
	 * Shorter side of the display in pixels, set in onCreate. It is static so the static dialog
	 * helper can size dialogs from it.
	 */
	static int dialogWidth;
	private static String[] dayNames;
	/**
	 * Localized month names indexed by the zero-based Date.getMonth. They are also passed to
	 * TaskReportFormatter when sharing.
	 */
	static String[] monthNames;
	private Date taskDate;
	private TaskItem taskState;
	private ArrayList comments;

	/**
	 * Rebuilds the task view from the database on each resume. It reloads the task; fills in the
	 * dates, reminder, priority, text and category; and recreates both action menus and the empty
	 * comment list that refreshComments fills.
	 */
	final void bindTaskDetails() {
		taskState = new TaskItem(this, taskStore,taskId);

		// Task Date
		taskDate = new Date();
		taskDate.setTime(taskState.dueDate);

		// Notification date and icons
		Date notificationDate = new Date();
		
		ImageView clockIcon = (ImageView) findViewById(R.id.imageViewShowTaskClock);
		ImageView completeIcon = (ImageView) findViewById(R.id.imageViewShowTaskCompleted2);
		TextView textViewNotifyTime = (TextView) findViewById(R.id.textViewShowTaskNotifyTime);

		// The reminder line shows one of three things, in this order: a pending notification time
		// with the clock icon; else, for a completed task, its end date with the completed icon;
		// else the due date with no icon.
		if (taskState.notifyDate > 0) {
			notificationDate.setTime(taskState.notifyDate);
			textViewNotifyTime.setText(dateFormat.format(notificationDate) + " "
					+ timeFormat.format(notificationDate));
			clockIcon.setVisibility(View.VISIBLE);
			textViewNotifyTime.setVisibility(View.VISIBLE);
			completeIcon.setVisibility(View.GONE);
		} else {
			if (taskState.isComplete == 1) {
				// task completed
				clockIcon.setVisibility(View.GONE);
				completeIcon.setVisibility(View.VISIBLE);
				notificationDate.setTime(taskState.endDate);
				textViewNotifyTime.setText(dateFormat.format(notificationDate) + " "
						+ timeFormat.format(notificationDate));
			} else {
				clockIcon.setVisibility(View.GONE);
				completeIcon.setVisibility(View.GONE);
				notificationDate.setTime(taskState.dueDate);
				textViewNotifyTime.setText(dateFormat.format(notificationDate) + " "
						+ timeFormat.format(notificationDate));
				
			}
		}
		
		LinearLayout linearLayoutUP = (LinearLayout) findViewById(R.id.llshowtaskDotedUP);
		LinearLayout linearLayoutDOWN = (LinearLayout) findViewById(R.id.llshowtaskDotedDown);
		
		// In the light theme, completed tasks get the dark dotted separators. The dark theme
		// always uses the black variant, whether or not the task is complete.
		if(!darkTheme){
			if(taskState.isComplete == 0){
				linearLayoutUP.setBackgroundResource(R.drawable.doted);
				linearLayoutDOWN.setBackgroundResource(R.drawable.doted);
			}else{
				linearLayoutUP.setBackgroundResource(R.drawable.doted_dark);
				linearLayoutDOWN.setBackgroundResource(R.drawable.doted_dark);
			}
		}else{
			linearLayoutUP.setBackgroundResource(R.drawable.doted_black);
			linearLayoutDOWN.setBackgroundResource(R.drawable.doted_black);
		}
	
		

		// Task state icon
		ImageView stateImageView = (ImageView) findViewById(R.id.imageViewShowTaskCompleted);
		if (taskState.isComplete == 1) {
			stateImageView.setVisibility(View.VISIBLE);
		} else
			stateImageView.setVisibility(View.GONE);

		// Priorities 1 to 5 pick the matching star image, with a darker variant for completed
		// tasks. Any other value leaves the image as the layout set it.
		ImageView priority = (ImageView) findViewById(R.id.imageViewStars);
		// task priority
				switch (taskState.priority) {
				case 1:
					if(taskState.isComplete == 0)
						priority.setImageResource(R.drawable.stars1);
					else
						priority.setImageResource(R.drawable.stars1_dark);
						break;
					case 2:
						if(taskState.isComplete == 0)
							priority.setImageResource(R.drawable.stars2);
						else
							priority.setImageResource(R.drawable.stars2_dark);
							break;
					case 3:
						if(taskState.isComplete == 0)
							priority.setImageResource(R.drawable.stars3);
						else
							priority.setImageResource(R.drawable.stars3_dark);
							break;
					case 4:
						if(taskState.isComplete == 0)
							priority.setImageResource(R.drawable.stars4);
						else
							priority.setImageResource(R.drawable.stars4_dark);
							break;
					case 5:
						if(taskState.isComplete == 0)
							priority.setImageResource(R.drawable.stars5);
						else
							priority.setImageResource(R.drawable.stars5_dark);
							break;
				}

		// Day
		((TextView) findViewById(R.id.textViewDay)).setText(String
				.valueOf(taskDate.getDate()));
		// Completed tasks show the day, year and weekday in a muted color instead of the highlight
		// colors.
		if(taskState.isComplete == 1){
			((TextView) findViewById(R.id.textViewDay)).setTextColor(Color.parseColor("#331800")); //Day Text color
		}else{
			((TextView) findViewById(R.id.textViewDay)).setTextColor(Color.parseColor("#FF0000")); //Day Text color
		}
		
		// Month name
		((TextView) findViewById(R.id.textViewMonth))
				.setText(monthNames[taskDate.getMonth()]);

		// Year
		((TextView) findViewById(R.id.textViewYear)).setText(String
				.valueOf(taskDate.getYear() + 1900));
		if(taskState.isComplete == 1){
			((TextView) findViewById(R.id.textViewYear)).setTextColor(Color.parseColor("#331800")); //Year Text color
		}else{
			((TextView) findViewById(R.id.textViewYear)).setTextColor(Color.parseColor("#FF0000"));
		}
		
		// Day of week
		((TextView) findViewById(R.id.textViewDayOfWeek)).setText(dayNames[taskDate.getDay()]);
		if(taskState.isComplete == 1){
			((TextView) findViewById(R.id.textViewDayOfWeek)).setTextColor(Color.parseColor("#331800")); //DayOfWeek Text color
		}else{
			((TextView) findViewById(R.id.textViewDayOfWeek)).setTextColor(Color.parseColor("#FF6600")); //DayOfWeek Text color
		}
		
		// Task text
		TextView taskTextView = (TextView) findViewById(R.id.textViewTask);
		taskTextView.setText(taskState.task);
		// With no recordFontSize preference, the layout's size is kept. A value of "0" means the
		// default of 14; any other value is parsed as a size in sp, so "18" gives 18sp.
		if (fontPrefs.contains("recordFontSize")) {
			if (!fontPrefs.getString("recordFontSize", "").equals("0")) {
				taskTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						Float.parseFloat(fontPrefs.getString(
								"recordFontSize", "14")));
			} else
				taskTextView.setTextSize(14);
		}

		

		// Task category
		String category = taskState.category;

		// Long categories are cut so the label fits: a 25-character category keeps its first 18
		// characters plus "...", 21 characters in all. Categories of 19 or 20 characters stay
		// whole.
		if (category.length() > 20) {
			category = category.substring(0, 18) + "...";
		}
		((TextView) findViewById(R.id.textViewCategory)).setText(category);

		

		noCommentsView = (TextView) findViewById(R.id.textViewNoComments);
		totalCommentsView = (TextView) findViewById(R.id.textViewTotalComments);
		// A fresh list is created on each bind. refreshComments clears and refills it, so it must
		// run after this method.
		comments = new ArrayList();
		
		ActionMenuItem actionEdit;
		ActionMenuItem actionDelete;

		// The top menu, shown for a comment, offers edit with id 1 and delete with id 2, using the
		// icon set that matches the theme.
		if (!darkTheme) {
			actionEdit = new ActionMenuItem(1, getResources().getString(
					R.string.Edit), getResources().getDrawable(
					R.drawable.edit_menu_icon));

			actionDelete = new ActionMenuItem(2, getResources().getString(
					R.string.Delete), getResources().getDrawable(
					R.drawable.delete_menu_icon));
		} else {
			actionEdit = new ActionMenuItem(1, getResources().getString(
					R.string.Edit), getResources().getDrawable(
					R.drawable.edit_menu_icon_bottom));

			actionDelete = new ActionMenuItem(2, getResources().getString(
					R.string.Delete), getResources().getDrawable(
					R.drawable.delete_menu_icon_bottom));
		}

		topMenu = new ActionMenu(this, darkTheme);
		topMenu.addActionItem(actionEdit);
		topMenu.addActionItem(actionDelete);
		topMenu.setOnActionItemClickListener(new ShowTaskActionListener(this));

		// The bottom menu, shown for the task, offers complete (3) and send (4). It repeats edit
		// and delete with the same ids, 1 and 2, but its clicks go to ShowTaskMenuListener rather
		// than ShowTaskActionListener.
		ActionMenuItem actionCompleted;
		ActionMenuItem actionSend;
		ActionMenuItem bottomActionEdit;
		ActionMenuItem bottomActionDelete;
		// setup actions for the bottom menu
		if (!darkTheme) {
			actionCompleted = new ActionMenuItem(3, getResources().getString(
					R.string.Completed), getResources().getDrawable(
					R.drawable.complete_menu_icon));
			actionSend = new ActionMenuItem(4, getResources().getString(
					R.string.Send), getResources().getDrawable(
					R.drawable.send_menu_icon));

			bottomActionEdit = new ActionMenuItem(1, getResources().getString(
					R.string.Edit), getResources().getDrawable(
					R.drawable.edit_menu_icon));

			bottomActionDelete = new ActionMenuItem(2, getResources().getString(
					R.string.Delete), getResources().getDrawable(
					R.drawable.delete_menu_icon));
		} else {
			actionCompleted = new ActionMenuItem(3, getResources().getString(
					R.string.Completed), getResources().getDrawable(
					R.drawable.complete_menu_icon_bottom));
			actionSend = new ActionMenuItem(4, getResources().getString(
					R.string.Send), getResources().getDrawable(
					R.drawable.send_menu_icon_bottom));

			bottomActionEdit = new ActionMenuItem(1, getResources().getString(
					R.string.Edit), getResources().getDrawable(
					R.drawable.edit_menu_icon_bottom));

			bottomActionDelete = new ActionMenuItem(2, getResources().getString(
					R.string.Delete), getResources().getDrawable(
					R.drawable.delete_menu_icon_bottom));
		}

		bottomMenu = new ActionMenu(this, darkTheme);
		bottomMenu.addActionItem(actionCompleted);
		bottomMenu.addActionItem(actionSend);
		bottomMenu.addActionItem(bottomActionEdit);
		bottomMenu.addActionItem(bottomActionDelete);
		bottomMenu.setOnActionItemClickListener(new ShowTaskMenuListener(this));
	}

	// call this method to confirm deletion of a task
	final void confirmDelete() {
		// Confirms deletion of the whole task. setCancelable(false) stops the back key from
		// dismissing the dialog, so only Yes or No closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.sure_delete))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.Yes),
						new ShowTaskRemoveConfirmListener(this))
				.setNegativeButton(getResources().getString(R.string.No),
						new ShowTaskDismissCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	// opens the comment dialog for the selected comment
	static void showEditCommentDialog(showtask activity) {
		// Edits the comment whose id is in selectedCommentId, so onCommentLongClick must have
		// stored that id first.
		CommentDialog commentDialog = new CommentDialog(activity,
				activity.taskStore, activity.selectedCommentId, activity.darkTheme);
		WindowManager.LayoutParams params = commentDialog
				.getWindow().getAttributes();
		// The dialog width is the shorter display side less 40 pixels; a 480 by 800 screen gives
		// 440.
		params.width = dialogWidth - 40;
		params.gravity = Gravity.CENTER;
		commentDialog.setOwnerActivity(activity);
		commentDialog.setOnDismissListener(new ShowTaskDismissSecondListener(activity));
		commentDialog.show();
	}

	// opens the editor for the given task
	static void openTaskEditor(showtask activity, long taskId) {
		// Starts the editor with the task id in the task_id extra, the same key that onCreate
		// reads.
		Intent intent = new Intent();
		intent.setClass(activity, newrecord.class);
		intent.putExtra("task_id", taskId);
		activity.startActivity(intent);
	}

	// asks for confirmation before deleting the selected comment
	static void confirmCommentDelete(showtask activity) {
		// Uses the same non-cancelable Yes/No pattern as confirmDelete, but the positive button
		// goes to ShowTaskClearConfirmListener for the selected comment.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getResources().getString(R.string.sure_delete))
				.setCancelable(false)
				.setPositiveButton(activity.getResources().getString(R.string.Yes),
						new ShowTaskClearConfirmListener(activity))
				.setNegativeButton(activity.getResources().getString(R.string.No),
						new ShowTaskCancelButtonListener(activity));
		builder.create().show();
	}

	// call this method to re-draw the comments list
	final void refreshComments() {
		// Rebuilds the comment rows from scratch: the old views are removed and the list is
		// reloaded, so edits and deletions show with no stale rows left behind.
		LinearLayout commentLayout = (LinearLayout) this
				.findViewById(R.id.linearLayoutComments);
		commentLayout.removeAllViews();

		comments.clear();
		// Load the comments from the database
		RecordLoader loader = new RecordLoader(taskStore);
		this.comments.addAll(loader.loadRecords(taskId, "comments"));

		// The no-comments label is shown by default and hidden once at least one comment loads.
		// The total count comes from the same list.
		this.noCommentsView.setVisibility(View.VISIBLE);
		if (comments.size() > 0)
			noCommentsView.setVisibility(View.GONE);

		totalCommentsView.setText(String.valueOf(comments.size()));

		LayoutInflater inflater = LayoutInflater.from(this);
		int commentResId = 0;
		
		if(darkTheme)
			commentResId = R.layout.comments_list_view_black;
		else
			commentResId = R.layout.comments_list_view;

		// Get the font size setting

		float fontSize = 14;
		// Uses the same rule as the task text: a missing recordFontSize, or a value of "0", keeps
		// 14sp; otherwise the stored value is parsed.
		if (fontPrefs.contains("recordFontSize") && !fontPrefs.getString("recordFontSize", "").equals("0"))
			fontSize = Float.parseFloat(fontPrefs.getString("recordFontSize", "14"));

		for (int i = 0; i < comments.size(); i++) {
			View commentView = inflater.inflate(commentResId, null);
			Record comment = (Record) comments.get(i);

			TextView commentTextView = (TextView) commentView
					.findViewById(R.id.textViewCommentText);
			commentTextView.setText(comment.value);
			commentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			
			if(!darkTheme){
				if(taskState.isComplete == 1)
					((LinearLayout) commentView.findViewById(R.id.llCommentDotedLine)).setBackgroundResource(R.drawable.doted_dark);
				else
					((LinearLayout) commentView.findViewById(R.id.llCommentDotedLine)).setBackgroundResource(R.drawable.doted);
			}else{
				((LinearLayout) commentView.findViewById(R.id.llCommentDotedLine)).setBackgroundResource(R.drawable.doted_black);
			}
			
			Date commentDate = new Date();
			commentDate.setTime(comment.date);

			((TextView) commentView.findViewById(R.id.textViewCommentDate))
					.setText(commentDate.getDate()+ " "
							+ monthNames[commentDate.getMonth()] + " "
							+ (commentDate.getYear() + 1900) + " "
							+ timeFormat.format(commentDate));
			
			LinearLayout commentRow = (LinearLayout) commentView.findViewById(R.id.commentshowll);
			// The record id is kept as the row's tag, so onCommentLongClick can tell which comment
			// was pressed.
			commentRow.setTag(comment.recordId);
			
			commentRow.setOnLongClickListener(new ShowTaskLongClickListener(this));
			commentLayout.addView(commentView);
		}
	}

	protected final boolean onCommentLongClick(View v) {
		// Turns the tag back into a long through its string form, so tag 42 becomes "42" and then
		// 42L. The top menu is then shown anchored at the pressed row.
		selectedCommentId = Long.valueOf(String.valueOf(v.getTag()));
		topMenu.show(v);
		return true;
	}

	

	protected final boolean onTaskLongClick(View v) {
		bottomMenu.show(v);
		return true;
	}

	/**
	 * Opens a comment dialog built from the task id rather than a comment id, sized and centred
	 * like the edit dialog, for adding a comment to this task.
	 */
	public void buttonAddCommentClick(View v) {
		CommentDialog commentDialog = new CommentDialog(this, taskId,
				taskStore, darkTheme);
		android.view.WindowManager.LayoutParams params = commentDialog
				.getWindow().getAttributes();
		params.width = dialogWidth - 40;
		params.gravity=Gravity.CENTER;
		commentDialog.setOwnerActivity(this);
		commentDialog.setOnDismissListener(new ShowTaskDismissListener(this));
		commentDialog.show();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		fontPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		themePrefs = PreferenceManager
		.getDefaultSharedPreferences(getBaseContext());

		
		// A ChangeTheme value of "1" selects the black layout and sets darkTheme. Any other value,
		// or no preferences at all, keeps the light layout.
		if (themePrefs != null) {
			String prefTheme = themePrefs.getString("ChangeTheme", "0");
			if (prefTheme.equals("1")) {
				setContentView(R.layout.show_record_black);
				darkTheme = true;
			} else
				setContentView(R.layout.show_record);

		} else {
			setContentView(R.layout.show_record);
		}
		/*************** AD Code *********************************/
		
		adContainer = (LinearLayout)this.findViewById(R.id.ADVLayout);
		// When AppConstants.noAds is set, the ad area is hidden and no ad view is created, so
		// adView stays null; onDestroy checks for this.
		if(AppConstants.noAds)
			adContainer.setVisibility(View.GONE);
		else{
		adLayout = (LinearLayout)findViewById(R.id.AddLayoutShowRecord);
		
		adView = new DfpAdView(this, AdSize.b, "YOUR_AD_UNIT_ID");
		adLayout.addView(adView);
		adView.loadAd(new AdRequest());
		}
		
		
		timeFormat = android.text.format.DateFormat
				.getTimeFormat(getApplicationContext());
		dateFormat = android.text.format.DateFormat
				.getMediumDateFormat(getApplicationContext());

		taskStore = new TaskDatabase(this);


		// Set the dialog width
		android.view.Display display = ((android.view.WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// The shorter screen side is kept so dialogs fit in either orientation. Both an 800 by 480
		// and a 480 by 800 screen give 480.
		if (display.getWidth() < display.getHeight())
			dialogWidth = display.getWidth();
		else
			dialogWidth = display.getHeight();

		// The launching intent must carry a task_id extra, because getExtras returns null when the
		// intent has no extras.
		taskId = getIntent().getExtras().getLong("task_id");
		
		monthNames = getResources().getStringArray(R.array.Month);
		dayNames = getResources().getStringArray(R.array.DayOfWeekArray);

		taskLayout = (LinearLayout) this.findViewById(R.id.showtaskll);
		// Only the task area is wired here. Comment rows get their own long-click listeners each
		// time refreshComments rebuilds them.
		taskLayout.setOnLongClickListener(new TaskLongClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_task, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate. The ad view exists only when ads were enabled,
		// hence the null check.
		taskStore.close();
		if (adView != null)
			adView.destroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Edit opens newrecord with the task id, Delete asks for confirmation, Send shares the
		// task and Back closes the screen. Every item, handled or not, returns true.
		switch (item.getItemId()) {
		case R.id.Edit:
			Intent intent = new Intent();
			intent.setClass(this, newrecord.class);
			intent.putExtra("task_id", taskId);
			startActivity(intent);
			break;
		case R.id.Delete:
			confirmDelete();
			break;
		case R.id.Send:
			String chooseTitle = "Email:";
			TaskReportFormatter reportFormatter = new TaskReportFormatter(
					this, taskStore, taskId);
			// Html.fromHtml turns the formatter's HTML into styled text for the receiving app. The
			// recipient list is left empty, so the user fills it in.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		    shareIntent.setType("text/html");
		    shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
		    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Private Tasks");
		    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(reportFormatter.buildShareText(getResources().getString(R.string.due_date), getResources().getString(R.string.comments), monthNames, timeFormat)));
		    startActivity(Intent.createChooser(shareIntent, chooseTitle));
			break;
		case R.id.Back:
			finish();
			break;
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
		// Runs each time the screen returns to the foreground, so changes made in the editor or in
		// the comment dialogs appear. bindTaskDetails must run first.
		this.bindTaskDetails();
		this.refreshComments();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
