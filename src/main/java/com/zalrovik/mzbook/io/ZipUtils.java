/*
 * Extracts a zip stream into a directory, creating it and any subdirectories as needed, and closes
 * the caller's stream when done or on failure. Each entry's target is checked against the
 * canonical destination before it is written. The first entry resolving outside aborts with an
 * IOException and leaves earlier entries in place.
 */
package com.zalrovik.mzbook.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	private static final int BUFFER_SIZE = 4096;

	/**
	 * Unzip the given file into the destination directory.
	 * 
	 * @param inputStream the stream of zip file.
	 * @param destPath the destination directory.
	 * @throws IOException something wrong occurred.
	 */
	public static void unzip(InputStream inputStream, String destPath) throws IOException {
		File destFile = new File(destPath);
		if (!destFile.exists()) {
			destFile.mkdirs();
		}
		// The canonical form resolves symlinks and "..", so the containment check compares real
		// locations.
		String basePath = new File(destPath + File.separator).getCanonicalPath();
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		try {
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			while (zipEntry != null) {
				// Entry names are joined raw; one like "../a.txt" canonicalizes outside basePath
				// and is rejected.
				String filePath = destPath + File.separator + zipEntry.getName();
				if (!isInside(basePath, new File(filePath))) {
					zipInputStream.close();
					throw new IOException("Zip entry is outside the destination directory: " + zipEntry.getName());
				}
				if (!zipEntry.isDirectory()) {
					writeEntry(zipInputStream, filePath);
				} else {
					new File(filePath).mkdirs();
				}
				// Skips any unread bytes of the entry so that getNextEntry starts at the next
				// header.
				zipInputStream.closeEntry();
				zipEntry = zipInputStream.getNextEntry();
			}
		} finally {
			zipInputStream.close();
		}
	}

	private static boolean isInside(String basePath, File file) throws IOException {
		String path = file.getCanonicalPath();
		// The trailing separator stops a sibling such as "/out2/a" from matching the base "/out".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	private static void writeEntry(ZipInputStream inputStream, String destFilePath) throws IOException {
		File destinationFile = new File(destFilePath);
		File parentFile = destinationFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFilePath));
		int bytesRead;
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			// ZipInputStream.read returns -1 at the end of the current entry, not the archive, so
			// only that entry is copied.
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, bytesRead);
			}
		} finally {
			bos.close();
		}
	}
}
