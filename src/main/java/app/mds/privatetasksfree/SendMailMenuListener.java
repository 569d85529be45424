/*
 * Asks for confirmation before exporting all tasks. It builds an alert with only a title and
 * Yes/No buttons, wiring Yes to SendMailConfirmListener and No to SendMailCancelListener, which
 * reach the preferences activity through this listener.
 */
package app.mds.privatetasksfree;

import android.app.AlertDialog;
import android.preference.Preference;

final class SendMailMenuListener implements Preference.OnPreferenceClickListener {
	
	final preferences owner;
	
	SendMailMenuListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		AlertDialog.Builder alert = new AlertDialog.Builder(owner);

		alert.setTitle(owner.getResources().getString(R.string.SendAllToMail));

		alert.setPositiveButton(owner.getResources().getString(R.string.Yes), new SendMailConfirmListener(this));

		alert.setNegativeButton(owner.getResources().getString(R.string.No), new SendMailCancelListener(this));


		alert.show();

		return true;
	}
}
