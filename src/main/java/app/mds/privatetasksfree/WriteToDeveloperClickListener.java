package app.mds.privatetasksfree;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens a mail to the developer; the recipient is picked in the chosen mail app
 */
final class WriteToDeveloperClickListener implements Preference.OnPreferenceClickListener {
	final preferences owner;
	
	WriteToDeveloperClickListener(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {

		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("text/html");
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { });
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Private Tasks");
		owner.startActivity(Intent.createChooser(mailIntent, "Email:"));
		
		return true;
	}
}
