/*
 * Negative button of the restore confirmation; the dialog closes and no data is touched.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class RestoreCancelListener implements DialogInterface.OnClickListener {
	
	final RestoreMenuListener owner;
	
	RestoreCancelListener(RestoreMenuListener menuListener) {
		
		owner = menuListener;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
