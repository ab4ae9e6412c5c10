package com.albetor.widget.pagesliding2;

/**
 * The pager around a DragDropGrid, which turns its pages while an item is dragged to a side edge
 * and keeps the pager from scrolling meanwhile.
 */
public interface PagedContainer {

	void scrollToPage(int page);

	void scrollLeft();

	void scrollRight();

	int currentPage();

	void enableScroll();

	/**
	 * Called when a drag starts. enableScroll follows when the drag ends or a new touch begins.
	 */
	void disableScroll();

	boolean canScrollToNextPage();

	boolean canScrollToPreviousPage();
}
