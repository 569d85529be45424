/*
 * Negative button of the export confirmation; the dialog closes and no file is written.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class SendMailCancelListener implements DialogInterface.OnClickListener {
	
	final SendMailMenuListener owner;
	
	SendMailCancelListener(SendMailMenuListener menuListener) {
		
		owner = menuListener;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
