/*
 * Asks for confirmation before a restore when its preference is clicked. It builds an alert with a
 * title, a warning message and Yes/No buttons, wiring Yes to RestoreConfirmListener and No to
 * RestoreCancelListener. Both receive this listener, through which they reach the preferences
 * activity.
 */
package app.mds.privatetasksfree;

import android.app.AlertDialog;
import android.preference.Preference;

final class RestoreMenuListener implements Preference.OnPreferenceClickListener {
	
	final preferences owner;
	
	RestoreMenuListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		AlertDialog.Builder alert = new AlertDialog.Builder(owner);

		alert.setTitle(owner.getResources().getString(R.string.DataRestoreTotal));

		alert.setPositiveButton(owner.getResources().getString(R.string.Yes), new RestoreConfirmListener(this));

		alert.setNegativeButton(owner.getResources().getString(R.string.No), new RestoreCancelListener(this));

		alert.setMessage(owner.getResources().getString(R.string.RestoreWarning));

		alert.show();

		return true;
	}
}
