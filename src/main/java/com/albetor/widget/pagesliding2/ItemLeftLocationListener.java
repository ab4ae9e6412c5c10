/*
 * Callback that reports an item position as a page and an index.
 */
package com.albetor.widget.pagesliding2;

public interface ItemLeftLocationListener {
	public void leftItemLocation(int page,int index);
}
