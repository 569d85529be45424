/*
 * Starts the backup once confirmed. It shows an indeterminate progress dialog the user cannot
 * cancel, then hands that dialog to a new BackupThread, which dismisses it when finished.
 */
package app.mds.privatetasksfree;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class BackupConfirmListener implements DialogInterface.OnClickListener {
	
	final BackupMenuListener owner;
	
	BackupConfirmListener(BackupMenuListener menuListener) {
		
		owner = menuListener;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
		final ProgressDialog progressDialog = ProgressDialog.show(owner.owner,"","Loading...",true,false);

		new BackupThread(this, progressDialog).start();
		
	}
}
