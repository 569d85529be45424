package app.mds.privatetasksfree.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the given files into one archive, each entry named by the file's base name
 */
public final class ZipArchiver {

	private final String[] files;
	private final String zipPath;

	public ZipArchiver(String[] files, String zipPath) {
		this.files = files;
		this.zipPath = zipPath;
	}

	/** Writes the archive; a missing file or a write error throws. */
	public void zip() throws IOException {
		byte[] buffer = new byte[8192];
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
			for (String path : files) {
				File file = new File(path);
				out.putNextEntry(new ZipEntry(file.getName()));
				try (FileInputStream in = new FileInputStream(file)) {
					int count;
					while ((count = in.read(buffer)) > 0)
						out.write(buffer, 0, count);
				}
				out.closeEntry();
			}
		}
	}

}
