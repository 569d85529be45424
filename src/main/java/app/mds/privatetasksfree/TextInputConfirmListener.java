/*
 * Adds a category named by the dialog's text field. The text is trimmed, so "  Work " is stored as
 * "Work", and blank input inserts nothing. The insert uses a new TaskDatabase held in the owner's
 * database field, closed right after.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;
import android.widget.EditText;

import app.mds.privatetasksfree.data.TaskDatabase;

final class TextInputConfirmListener implements DialogInterface.OnClickListener {
	final preferences owner;
	private final EditText inputText;
	
	TextInputConfirmListener(preferences preferenceOwner, EditText input) {
		
		owner = preferenceOwner;
		inputText = input;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (inputText.getText().toString().trim().length() > 0) {
			
			owner.database = new TaskDatabase(owner);
	    	owner.database.insertCategory(inputText.getText().toString().trim());
	    	owner.database.close();
	    	
		} 
	}
}
