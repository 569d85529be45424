package app.mds.privatetasksfree;

import android.preference.Preference;

final class ResetMenuClickListener implements Preference.OnPreferenceClickListener {

	final preferences owner;
	
	ResetMenuClickListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	

		@Override
		public final boolean onPreferenceClick(Preference preference) {
	// this is executed when preference button is being clicked

		owner.confirmDeleteCompleted();
		        
		return true;
		}	
}
