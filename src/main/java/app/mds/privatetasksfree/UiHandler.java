/*
 * Runs when any message reaches this handler, without reading the message, and asks the owning
 * preferences activity to open a chooser for a send intent that attaches the text file at a fixed
 * path on external storage.
 */
package app.mds.privatetasksfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Opens the mail chooser with alltasks.txt attached once SendMailThread has written it
 */
final class UiHandler extends Handler {
	
	final preferences owner;
	
	UiHandler(preferences preferenceOwner) {
		
		owner = preferenceOwner;
		
	}

	@Override
	public final void handleMessage(Message m) {

		File alltasks = new File(Environment.getExternalStorageDirectory() + "/PrivateTask/alltasks.txt");
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		// An empty recipient list leaves the address to the user in the chosen mail app.
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Private Tasks");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(alltasks));
		
		owner.startActivity(Intent.createChooser(sendIntent, "Email:"));

	}
}
