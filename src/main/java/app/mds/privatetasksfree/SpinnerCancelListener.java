/*
 * Cancel button of a spinner dialog on the preferences screen; it does nothing besides letting the
 * dialog close.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class SpinnerCancelListener implements DialogInterface.OnClickListener {
	final preferences owner;
	
	SpinnerCancelListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {

		
	}
}
