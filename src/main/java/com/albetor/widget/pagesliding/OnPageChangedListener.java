/*
 * Callback that reports which page a PagedDragDropGrid now shows.
 */
package com.albetor.widget.pagesliding;

import com.albetor.widget.pagesliding2.PagedDragDropGrid;

public interface OnPageChangedListener {
	
	public void onPageChanged(PagedDragDropGrid parent, int page);

}
