/*
 * Opens this app's market details page when a preference is clicked, building a market URI from
 * the owner's package name and starting a view intent through that owner.
 */
package app.mds.privatetasksfree;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class RateAppClickListener implements Preference.OnPreferenceClickListener{
	final preferences owner;
	
	RateAppClickListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// this is executed when preference button is being clicked

        Uri uri = Uri.parse("market://details?id=" + owner.getPackageName());
        
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        owner.startActivity(rateIntent);
		        
		// Returning true tells the preference framework the click was handled.
		return true;
		}
}
