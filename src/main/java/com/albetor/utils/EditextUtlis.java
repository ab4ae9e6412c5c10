package com.albetor.utils;

import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class EditextUtlis {

	/**
	 * Lets only digits be typed (phone numbers and SMS codes).
	 */
	public static void LimitNum(EditText et) {
		// Replaces the field's key listener, so only 0 to 9 are accepted, from a key or the soft
		// keyboard.
		et.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
	}

	/**
	 * Moves the cursor to the end of the text.
	 */
	public static void MotoEnd(EditText et) {
		// The length is a valid cursor position, just past the last character.
		et.setSelection(et.getText().length());
	}
}
