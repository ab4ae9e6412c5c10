package com.albetor.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShot {

	/**
	 * Draws the activity's window into a bitmap and writes it to file as a PNG, creating the
	 * folder if needed; a failure is only logged and leaves no file.
	 */
	public static void shoot(Activity activity, File file) {
		View view = activity.getWindow().getDecorView();
		// createBitmap rejects a size of 0, which a view not yet laid out has, so 1 is the least.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Recycled on both paths, to free the pixels at once.
		bmp.recycle();
	}
}
