package com.albetor.utils;

import android.content.Context;

import java.io.File;

/**
 * Sizes and empties the app's cache folders (the folders themselves stay).
 */
public class DataCleanManagerUtils {

	/**
	 * Bytes in the folder and all below it; throws for a null folder.
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null)
			return file.length();
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	public static void cleanInternalCache(Context context) {
		// The cache folder itself is kept; only what is in it goes.
		deleteContents(context.getCacheDir());
	}

	/**
	 * The external cache folder is null when no external storage is there.
	 */
	public static void cleanExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				deleteContents(f);
			// A folder is emptied before its own delete, which needs it empty. The result is not
			// checked, so whatever cannot be removed stays.
			f.delete();
		}
	}
}
