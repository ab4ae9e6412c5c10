package com.albetor.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileOperationsUtils {

	/**
	 * Appends content to fileName at the top of external storage; a failure is only logged.
	 */
	public static void SaveFileS(String content, String fileName) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			// true appends, so each call adds to the file rather than replacing it.
			FileOutputStream out = new FileOutputStream(file, true);
			// The content is always written as UTF-8 bytes.
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
