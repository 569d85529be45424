/*
 * Redraws the widget as soon as the theme preference changes. The new value is passed as an int
 * because, during this callback, the stored preference still holds the old one. It then sets
 * AppConstants.themeChanged and accepts the change.
 */
package app.mds.privatetasksfree;

import android.preference.Preference;

import app.mds.privatetasksfree.data.TaskDatabase;

final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
	
	final preferences owner;
	
	ThemeChangeListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {


		owner.database = new TaskDatabase(owner);

		AppConstants.updateWidget(owner.getApplicationContext(), owner.database, Integer.parseInt(newValue.toString()));
		
		owner.database.close();

		AppConstants.themeChanged = true;

		return true;
	}
}
