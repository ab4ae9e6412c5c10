package com.albetor.utils;

public class MobileUtils {

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isMobile(String mobile) {
		// matches needs the whole string: "13800000000" passes, "+8613800000000" does not.
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
