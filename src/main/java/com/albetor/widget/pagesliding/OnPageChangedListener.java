package com.albetor.widget.pagesliding;

/**
 * Notified with the grid and the new page index after a page change.
 */
public interface OnPageChangedListener {
	
	public void onPageChanged(PagedDragDropGrid parent, int page);

}
