package com.albetor;

import android.app.Application;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: a static handle used as the app Context, the shared typeface, and the one
 * universal-image-loader set-up for the whole app.
 */
public class WbApplication extends Application {

	private static WbApplication instance;

	public static WbApplication getInstance() {
		return instance;
	}

	/**
	 * No font file ships with the app, so titles use the default typeface.
	 */
	public static Typeface getFace() {
		return Typeface.DEFAULT;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else can ask for it, so getInstance returns null until the
		// application's onCreate has run.
		instance = this;
		// The image loader must be set up once before any displayImage call; doing it here covers
		// every screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
