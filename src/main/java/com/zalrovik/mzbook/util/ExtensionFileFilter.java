/*
 * Filename filter for a file scan that counts every entry it checks on the task's shared counter
 * and passes directories and names ending in any given extension.
 */
package com.zalrovik.mzbook.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class ExtensionFileFilter implements FilenameFilter {
	final private String[] extensions;
	final FileScanTask task;

	ExtensionFileFilter(FileScanTask task, String[] extensions) {
		this.task = task;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File dir, String filename) {
		boolean result = false;
		task.scannedCount.incrementAndGet();
		int num = task.scannedCount.get();
		// Progress is reported on every 20th entry checked, counted before filtering, e.g. at 20,
		// 40 and 60.
		if (num % 20 == 0) {
			task.publishProgress(num, task.totalCount.get());
		}
		for (String ext : extensions) {
			// Matching ignores case with a fixed locale, so "Notes.TXT" passes for ".txt". With an
			// empty extension array nothing passes, not even directories.
			if (((new File(dir, filename).isDirectory()))
					|| (filename.toLowerCase(Locale.US)
							.endsWith(ext.toLowerCase(Locale.US)))) {
				result = true;
				break;
			}
		}
		return result;
	}
}
