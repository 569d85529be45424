/*
 * Starts the export once confirmed. It shows a non-cancelable progress dialog over the preferences
 * screen, then runs SendMailThread at maximum priority; the thread dismisses the dialog when it
 * finishes, whether it succeeded or failed.
 */
package app.mds.privatetasksfree;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class SendMailConfirmListener implements DialogInterface.OnClickListener {
	
	final SendMailMenuListener owner;
	
	SendMailConfirmListener(SendMailMenuListener menuListener) {
		
		owner = menuListener;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
		final ProgressDialog progressDialog = ProgressDialog.show(owner.owner,"","Loading...",true,false);

		Thread sendMailThread = new SendMailThread(this, progressDialog);
		sendMailThread.setPriority(Thread.MAX_PRIORITY);
		sendMailThread.start();
		
	}
}
