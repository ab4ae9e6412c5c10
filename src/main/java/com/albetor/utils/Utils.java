package com.albetor.utils;

import android.content.Context;

public class Utils {

	/**
	 * The system status bar's height in px, 0 where the platform names none.
	 */
	public static int getStatuBarHeight(Context context) {
		return getSystemDimen(context, "status_bar_height");
	}

	static int getSystemDimen(Context context, String name) {
		// getIdentifier returns 0 when no such dimen exists, and that becomes 0 px.
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
