/*
 * Converts dp values to pixels using the display density of the context's resources.
 */
package com.albetor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	/**
	 * dp to px, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds a positive result, so 10 dp at density 1.5 gives
		// 15.5, which becomes 16 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
