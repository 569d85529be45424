/*
 * Deletes all completed tasks when the reset dialog is confirmed, using a new TaskDatabase kept in
 * the owner's database field and closed right afterwards.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

import app.mds.privatetasksfree.data.TaskDatabase;

final class ResetConfirmListener implements DialogInterface.OnClickListener {

	final preferences owner;
	
	ResetConfirmListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		owner.database = new TaskDatabase(owner);
		owner.database.deleteCompletedTasks();
		owner.database.close();
		
	}
}
