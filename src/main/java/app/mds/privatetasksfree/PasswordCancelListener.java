/*
 * Cancel button of the setpassword dialog; the dialog simply closes and no setting changes.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnClickListener {

	
	final setpassword owner;
	
	PasswordCancelListener(setpassword settingOwner) {
		
		owner = settingOwner;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Canceled.
	}
}
