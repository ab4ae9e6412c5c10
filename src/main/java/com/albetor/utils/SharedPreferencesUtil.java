package com.albetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in one preferences file; the type is taken from the value or the default.
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "wb_share_data";

	public static void saveData(Context context, String key, Object data) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else if (data instanceof Float) {
			editor.putFloat(key, (Float) data);
		} else if (data instanceof Long) {
			editor.putLong(key, (Long) data);
		} else {
			// Any other type, null included, is stored through String.valueOf, so null is saved as
			// "null".
			editor.putString(key, String.valueOf(data));
		}
		// commit writes to disk synchronously, on the calling thread.
		editor.commit();
	}

	/**
	 * Returns a value of the same type as defValue (a String when defValue is of another type).
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defValue instanceof Integer) {
			// A default of another type than the one saved makes SharedPreferences throw
			// ClassCastException.
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		// With a null default, a missing key yields null.
		return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
	}

	public static void Remove(Context context, String key) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key)
				.commit();
	}
}
