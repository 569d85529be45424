/*
 * Deletes the category selected in the given spinner when the dialog button is pressed. The
 * spinner's items must be Category objects; the chosen id goes to deleteCategory on a new
 * TaskDatabase, which is stored in the owner's database field and closed straight after.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;
import android.widget.Spinner;

import app.mds.privatetasksfree.data.Category;
import app.mds.privatetasksfree.data.TaskDatabase;

final class CategorySelectListener implements DialogInterface.OnClickListener {
	final preferences owner;
	private final Spinner spinner;
	
	CategorySelectListener(preferences preferenceOwner, Spinner catSpinner) {
		
		owner = preferenceOwner;
		spinner = catSpinner;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Category deleteCategory = (Category) spinner.getSelectedItem();
		
		owner.database = new TaskDatabase(owner);
		owner.database.deleteCategory(deleteCategory.getCategoryId());
		owner.database.close();
	}
}
