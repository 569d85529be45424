/*
 * Asks for confirmation before a backup when its preference is clicked. It builds an alert with a
 * title, a message and Yes/No buttons, wiring Yes to BackupConfirmListener and No to
 * BackupCancelListener. Both receive this listener, through which they reach the preferences
 * activity.
 */
package app.mds.privatetasksfree;

import android.app.AlertDialog;
import android.preference.Preference;

final class BackupMenuListener implements Preference.OnPreferenceClickListener {
	
	final preferences owner;
	
	BackupMenuListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		AlertDialog.Builder alert = new AlertDialog.Builder(owner);

		alert.setTitle(owner.getResources().getString(R.string.BuckupTotal));

		alert.setPositiveButton(owner.getResources().getString(R.string.Yes), new BackupConfirmListener(this));

		alert.setNegativeButton(owner.getResources().getString(R.string.No), new BackupCancelListener(this));

		alert.setMessage(owner.getResources().getString(R.string.Sure));

		alert.show();

		return true;
	}
}
