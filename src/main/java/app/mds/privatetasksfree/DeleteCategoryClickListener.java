package app.mds.privatetasksfree;

import android.preference.Preference;

final class DeleteCategoryClickListener implements Preference.OnPreferenceClickListener{
	final preferences owner;
	
	DeleteCategoryClickListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// this is executed when preference button is being clicked
		owner.DeleteCategory();
		
		
		return true;
		}	
}
