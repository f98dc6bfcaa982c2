/*
 * Maps four subdirectory names into the app's external files area through
 * Context.getExternalFilesDir and creates any that are missing. Each getter resolves its path on
 * every call, with no caching. ensureDirs uses mkdirs, which also creates missing parents, and
 * ignores its result.
 */
package com.zalrovik.mzbook.io;

import android.content.Context;

import java.io.File;

public class StorageDirs {

	private final static String BOOK_DIR = "Book";
	private final static String IMAGE_DIR = "Image";
	private final static String DB_DIR = "db";
	private final static String DOCUMENT_DIR = "Document";

	public static void ensureDirs(Context context) {

		File dir = getBookDir(context);
		// Only a missing path is created; an existing one is left as it is.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		dir = getImageDir(context);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		dir = getDbDir(context);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		dir = getDocumentDir(context);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static File getBookDir(Context context) {
		return context.getExternalFilesDir(BOOK_DIR);
	}

	public static File getImageDir(Context context) {
		return context.getExternalFilesDir(IMAGE_DIR);
	}

	public static File getDbDir(Context context) {
		return context.getExternalFilesDir(DB_DIR);
	}

	public static File getDocumentDir(Context context) {
		return context.getExternalFilesDir(DOCUMENT_DIR);
	}
}
