/*
 * Negative button of the reset dialog; it does nothing besides letting the dialog close.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {

	final preferences owner;
	
	ResetCancelListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
	}
}
