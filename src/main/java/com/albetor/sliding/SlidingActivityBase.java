/*
 * Contract for activities hosting a SlidingMenu: behind-content setters by layout id or View, menu
 * access, and calls that toggle or show content, menu or secondary menu.
 */
package com.albetor.sliding;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View v);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean b);

}
