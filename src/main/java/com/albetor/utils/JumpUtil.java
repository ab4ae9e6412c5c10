package com.albetor.utils;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;

import com.albetor.R;

/**
 * The slide transition: the new screen comes in from the right, the old one leaves to the left.
 */
public class JumpUtil {

	/**
	 * Call right after startActivity or finish. The enter animation comes first, then the exit.
	 */
	public static void jump_in(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public static void fragment_jump_in(FragmentTransaction ft) {
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
