package com.albetor.sliding;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView fills its content, and
 * setBehindContentView its left menu. findViewById also looks inside the menus, so fragments can
 * be put into containers of a menu before the menu is on screen.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu exists only after super.onCreate. A subclass must call super.onCreate before
		// any setContentView or setBehindContentView, or menu is null.
		menu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// If setContentView was never called, the menu still becomes the window's view here. The
		// getParent check keeps it from being added twice.
		if (menu.getParent() == null) super.setContentView(menu);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with a null parent, so the layout's root layout_ attributes are dropped.
		// setContent then makes it fill the window anyway.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, null);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		// params is ignored: the content always fills the menu's above layer.
		menu.setContent(v);
		if (menu.getParent() == null) super.setContentView(menu);
	}

	@Override
	public <T extends View> T findViewById(int id) {
		T v = super.findViewById(id);
		// menu is null until onCreate has made it. Until then only the window is searched.
		return v != null || menu == null ? v : menu.<T>findViewById(id);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		menu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// params is ignored here too. The menu view always fills the behind layer.
		menu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	@Override
	public void toggle() {
		menu.toggle();
	}

	@Override
	public void showContent() {
		menu.showContent();
	}

	@Override
	public void showMenu() {
		menu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		menu.showSecondaryMenu();
	}

	/**
	 * The app's windows have no action bar (NoTitleBar theme): the menu covers the whole window
	 * either way.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
