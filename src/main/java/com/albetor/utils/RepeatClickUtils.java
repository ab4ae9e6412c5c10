package com.albetor.utils;

public class RepeatClickUtils {

	/**
	 * Shared by every caller, so a click anywhere in the app counts as the last one.
	 */
	private static long lastClickTime;

	/**
	 * True when the last accepted click was less than ms ago; otherwise this click is accepted.
	 */
	public static boolean isFastDoubleClick(long ms) {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < ms) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
