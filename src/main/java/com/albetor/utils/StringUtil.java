package com.albetor.utils;

import java.util.Collection;

/**
 * Null and emptiness checks for strings and lists.
 */
public class StringUtil {

	public static boolean isNULLorEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNull(String str) {
		// A string of blanks is not empty here. isNullWithTrim counts it as empty.
		return str == null || str.length() == 0;
	}

	/**
	 * Also true for a string of blanks only.
	 */
	public static boolean isNullWithTrim(String str) {
		return str == null || str.trim().length() == 0;
	}
}
