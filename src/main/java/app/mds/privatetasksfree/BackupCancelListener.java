/*
 * Negative button of the backup confirmation; the dialog closes and nothing else happens.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class BackupCancelListener implements DialogInterface.OnClickListener {
	
	final BackupMenuListener owner;
	
	BackupCancelListener(BackupMenuListener menuListener) {
		
		owner = menuListener;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
