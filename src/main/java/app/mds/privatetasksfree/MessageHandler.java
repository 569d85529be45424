/*
 * Shows the owner's current errorText for any message, ignoring its content; workers set that
 * field before sending.
 */
package app.mds.privatetasksfree;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	
	final preferences owner;
	
	MessageHandler(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	
	@Override
	public final void handleMessage(Message m) {

		owner.showMessage(owner.errorText);

	}
}
