/*
 * Each level checks BuildConfig.DEBUG on every call and returns without logging when it is false,
 * though the caller has already built the message string by then.
 */
package com.albetor.utils;

import android.util.Log;

import com.albetor.BuildConfig;

/**
 * android.util.Log, silent when BuildConfig.DEBUG is off.
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.v(tag, msg);
	}
}
