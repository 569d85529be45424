/*
 * Starts the restore once confirmed. It shows an indeterminate, non-cancelable progress dialog
 * over the preferences screen, then runs RestoreThread at maximum thread priority; the thread
 * dismisses the dialog when done.
 */
package app.mds.privatetasksfree;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
	
	final RestoreMenuListener owner;
	
	RestoreConfirmListener(RestoreMenuListener menuListener) {
		
		owner = menuListener;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
		final ProgressDialog progressDialog = ProgressDialog.show(owner.owner,"","Loading...",true,false);

		Thread restoreThread = new RestoreThread(this, progressDialog);
		restoreThread.setPriority(Thread.MAX_PRIORITY);
		restoreThread.start();
		
	}
}
