package app.mds.privatetasksfree;

import android.preference.Preference;

final class AddCategoryClickListener implements Preference.OnPreferenceClickListener{
	final preferences owner;
	
	AddCategoryClickListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// this is executed when preference button is being clicked
		owner.AddCategory();
		        
		return true;
	}
}
