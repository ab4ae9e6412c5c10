package com.albetor.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a colour behind translucent system bars: a view of each bar's height laid over the top
 * (status bar) and the bottom (navigation bar) of the window's decor view, hidden until enabled.
 */
public class SystemBarTintManager {

	private final View statusBarView;
	private final View navBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// A dimen the platform does not define gives 0, so that bar stays zero-height.
		statusBarView = addBar(decor, Utils.getStatuBarHeight(activity), Gravity.TOP);
		navBarView = addBar(decor, Utils.getSystemDimen(activity, "navigation_bar_height"),
				Gravity.BOTTOM);
	}

	private static View addBar(ViewGroup decor, int height, int gravity) {
		View bar = new View(decor.getContext());
		// GONE until enabled, so the bar neither draws nor takes space.
		bar.setVisibility(View.GONE);
		// The decor view lays children out as a FrameLayout, so the gravity pins each bar to its
		// edge.
		decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height, gravity));
		return bar;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * The colour of both bars.
	 */
	public void setTintColor(int color) {
		statusBarView.setBackgroundColor(color);
		navBarView.setBackgroundColor(color);
	}
}
