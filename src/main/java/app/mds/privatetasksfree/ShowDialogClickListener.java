/*
 * Opens the password settings by passing the owning activity to the static
 * preferences.startSetPassword, and reports the click as handled.
 */
package app.mds.privatetasksfree;

import android.preference.Preference;

final class ShowDialogClickListener implements Preference.OnPreferenceClickListener {

final preferences owner;
	
	ShowDialogClickListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	
		@Override
		public final boolean onPreferenceClick(Preference preference) {
		 
			preferences.startSetPassword(owner);
		 
			return true;
		}
}
