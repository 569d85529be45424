/*
 * Restores the task database from the backup archive on a background thread. The zip under
 * PrivateTask on external storage is extracted into PrivateTask/TMP/, the extracted
 * PrivateTaskBackup.db is copied over the app's private_tasks.db, and the temporary files are
 * deleted. The result text is written to the preferences activity's errorText and workerHandler is
 * signalled to show it. Finally the progress dialog closes and alarms are re-registered from the
 * restored data.
 */
package app.mds.privatetasksfree;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Log;

import app.mds.privatetasksfree.archive.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class RestoreThread extends Thread {
	
	private final ProgressDialog progressDialog;
	final RestoreConfirmListener owner;
	
	
	RestoreThread(RestoreConfirmListener confirmListener, ProgressDialog threadDialog) {
		
		super();
		
		owner = confirmListener;
		progressDialog = threadDialog;
		
	}

	@Override
	public final void run() {

		try {
			
			String source = Environment.getExternalStorageDirectory() + "/PrivateTask/PrivateTaskBackup.zip";

    		String destination = Environment.getExternalStorageDirectory() + "/PrivateTask/TMP/";
    		
    		File unzipTarget = new File(destination);
    		
    		ZipExtractor zip = new ZipExtractor(source, destination);

    		zip.extract();

    		File currentDB = new File(Environment.getDataDirectory(), "/data/app.mds.privatetasksfree/databases/private_tasks.db");
    		File backup = new File(destination, "PrivateTaskBackup.db");


    		// The copy happens only when a database file already exists at that path.
    		// Try-with-resources closes both channels even if transferFrom throws.
    		if (currentDB.exists()) {

    			try (FileChannel src = new FileInputStream(backup).getChannel();
    					FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
    				dst.transferFrom(src, 0, src.size());
    			}

    		}

    		Log.v("IMPORT FROM ARCHIVE", "Copy and delete file:" + backup.getName());

    		backup.delete();
    		// File.delete removes a directory only when it is empty, so TMP is removed only if the
    		// archive held nothing else.
    		unzipTarget.delete();

    		owner.owner.owner.errorText = owner.owner.owner.getResources().getString(R.string.dataRestored);

		} catch (IOException ex) {
			

			owner.owner.owner.errorText = ex.getMessage();

		} catch(Exception ex) {


			owner.owner.owner.errorText = ex.getMessage();

		}
		
		owner.owner.owner.workerHandler.sendEmptyMessage(0);
		
		progressDialog.dismiss();
        
        AppConstants.setAllAlarms(owner.owner.owner);
        
        
	}
}
