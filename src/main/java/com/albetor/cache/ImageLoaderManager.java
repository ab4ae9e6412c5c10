/*
 * Keeps decoded bitmaps in one process-wide LruCache keyed by URL or by any caller key, and
 * fetches a missing URL in the background. getBitmap answers from the cache at once or queues a
 * download on a pool of three threads. A finished download is cached and handed to the callback on
 * that worker thread, so a later getBitmap for the same URL finds it.
 */
package com.albetor.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.albetor.model.BitmapParam;
import com.albetor.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmaps kept in memory (an LRU cache of an eighth of the heap) by key or URL; a URL not yet
 * held is fetched on a small pool of ThreadPoolTasks.
 */
public class ImageLoaderManager {

	private static ImageLoaderManager instance;
	private final LruCache<String, Bitmap> cache;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	private ImageLoaderManager() {
		// The limit and sizeOf are both in bytes: with a 64 MB heap the cache holds 8 MB, and a
		// 100×100 ARGB_8888 bitmap (400 row bytes × 100 rows) counts as 40,000.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoaderManager getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoaderManager();
		return instance;
	}

	public Bitmap getCacheBitmap(String key) {
		return cache.get(key);
	}

	public void putCacheBitmap(String key, Bitmap bmp) {
		// LruCache throws on a null value, so a null bitmap is simply not cached.
		if (bmp != null)
			cache.put(key, bmp);
	}

	/**
	 * The bitmap at once when held; otherwise null, and cb gets it once fetched (nothing on a
	 * failure).
	 */
	public Bitmap getBitmap(String url, final BitmapCallback cb, final BitmapParam param) {
		if (url == null || url.length() == 0)
			return null;
		Bitmap bmp = cache.get(url);
		if (bmp != null)
			return bmp;
		pool.execute(new ThreadPoolTask(url) {
			@Override
			public void run() {
				Bitmap b = download(url, param);
				if (b != null) {
					putCacheBitmap(url, b);
					if (cb != null)
						cb.onReady(url, b);
				}
			}
		});
		return null;
	}

	private static Bitmap download(String url, BitmapParam param) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// The whole body is buffered in memory so that the same bytes can be decoded twice:
			// first for the bounds, then for the pixels.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			conn.disconnect();
			byte[] data = buf.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (param != null && param.getDesWidth() > 0 && param.getDesHeight() > 0) {
				// With only the bounds decoded, opts receives the image's width and height.
				// BitmapUtil.sampleSize turns those and param into inSampleSize.
				// inJustDecodeBounds is then reset so that the next decode returns pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				opts.inSampleSize = BitmapUtil.sampleSize(opts, param);
				opts.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
