/*
 * Streams the archive entry by entry, writing each file entry to the path its name gives under the
 * destination, and creating directories for directory entries and for each file's parent.
 */
package app.mds.privatetasksfree.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip archive into a directory, creating it when missing
 */
public final class ZipExtractor {

	private final String zipPath;
	private final String destDir;

	public ZipExtractor(String zipPath, String destDir) {
		this.zipPath = zipPath;
		this.destDir = destDir;
	}

	public void extract() throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		byte[] buffer = new byte[8192];
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(dest, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(target)) {
					int count;
					// read returns only the current entry's bytes and -1 at its end, so this loop
					// copies exactly one entry; an existing file at the target is overwritten.
					while ((count = in.read(buffer)) > 0)
						out.write(buffer, 0, count);
				}
			}
		}
	}

}
