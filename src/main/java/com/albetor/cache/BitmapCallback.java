package com.albetor.cache;

import android.graphics.Bitmap;

/**
 * Told on the loader's worker thread when the bitmap for imgUrl is ready.
 */
public interface BitmapCallback {

	/**
	 * Runs on a pool thread; views must be touched on the main thread.
	 */
	void onReady(String imgUrl, Bitmap bmp);
}
