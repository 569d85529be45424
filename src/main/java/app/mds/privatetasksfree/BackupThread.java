/*
 * Runs the backup off the UI thread by asking BackupManager.backupDatabase to produce
 * PrivateTaskBackup.zip. The outcome is written to the preferences activity's errorText, reached
 * through the confirm-listener and menu-listener chain. After that, workerHandler is signalled so
 * the text is shown on the UI thread, and the progress dialog is dismissed.
 */
package app.mds.privatetasksfree;

import android.app.ProgressDialog;
import android.os.Environment;

import app.mds.privatetasksfree.data.BackupManager;

import java.io.File;
import java.io.IOException;

final class BackupThread extends Thread {
	
	private final ProgressDialog progressDialog;
	final BackupConfirmListener owner;
	
	
	BackupThread(BackupConfirmListener confirmListener, ProgressDialog threadDialog) {
		
		super();
		
		owner = confirmListener;
		progressDialog = threadDialog;
		
	}

	@Override
	public final void run() {

		try {

			File extRoot = Environment.getExternalStorageDirectory();

			boolean ret = BackupManager.backupDatabase("PrivateTask", "PrivateTaskBackup.db", "PrivateTaskBackup.zip");

			// If backupDatabase returns false without throwing, errorText keeps its earlier value,
			// and that is what gets shown.
			if (ret) {

				owner.owner.owner.errorText = owner.owner.owner.getResources().getString(R.string.dataSaved)+": "+extRoot+"/PrivateTask/PrivateTaskBackup.zip";

			}

		} catch (IOException ex) {
			

			owner.owner.owner.errorText = ex.getMessage();

		} catch(Exception ex) {


			owner.owner.owner.errorText = ex.getMessage();

		}
		owner.owner.owner.workerHandler.sendEmptyMessage(0);
		progressDialog.dismiss();
	}
}
