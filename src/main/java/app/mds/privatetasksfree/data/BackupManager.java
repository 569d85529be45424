/*
 * Copies the app's SQLite database file from the data directory into a folder on external storage,
 * zips that copy into an archive beside it, and deletes the uncompressed copy. It returns true
 * whenever external storage is writable, and false without touching anything otherwise.
 */
package app.mds.privatetasksfree.data;

import android.os.Environment;

import app.mds.privatetasksfree.util.ZipArchiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class BackupManager {

		public static Boolean backupDatabase(String dir, String backupName, String zipName) throws IOException {
			Boolean success = false;
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			
			if (sd.canWrite()) {
				File dirFile = new File(sd + "/" + dir);
				if (!dirFile.exists()) {
					// mkdir creates only the last path component and its result is ignored, so dir
					// must sit directly under external storage.
					dirFile.mkdir();
				}
				File backupDB = new File(sd + "/" + dir, backupName);
				String currentDBPath = "/data/app.mds.privatetasksfree/databases/private_tasks.db";
				File currentDB = new File(data, currentDBPath);
				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Copies src.size() bytes, the whole file, into the backup starting at
					// position 0.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
				String[] zipFile = {sd + "/" + dir + "/" + backupName};
				ZipArchiver zip = new ZipArchiver(zipFile, sd + "/" + dir + "/" + zipName);
				zip.zip();
				backupDB.delete();
				success = true;
			}
			return success;
		}

}
