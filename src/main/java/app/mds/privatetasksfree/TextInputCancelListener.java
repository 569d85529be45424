/*
 * Cancel button of the category name dialog; nothing is inserted and the dialog closes.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class TextInputCancelListener implements DialogInterface.OnClickListener {
	final preferences owner;
	
	TextInputCancelListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
	}
}
