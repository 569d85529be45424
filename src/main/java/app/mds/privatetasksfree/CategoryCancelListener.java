/*
 * Negative button of the category dialog; it does nothing besides letting the dialog close.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class CategoryCancelListener implements DialogInterface.OnClickListener {
	final preferences owner;
	
	CategoryCancelListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
	}
}
