package com.albetor.utils;

import android.content.Context;
import android.widget.TextView;

import com.albetor.WbApplication;

public class TypefaceTextUtils {

	/**
	 * Gives the text the app's shared typeface.
	 */
	public static void TypeFace(TextView tv, Context context) {
		// context is unused. The typeface is the one the application holds.
		tv.setTypeface(WbApplication.getFace());
	}
}
