/*
 * Describes pages of items laid out in rows and columns, giving views and spacing and editing
 * items by page and index within that page: delete, move between neighbouring pages, insert, swap
 * and update.
 */
package com.albetor.widget.pagesliding2;

import android.view.View;

public interface PagedDragDropGridAdapter {
	
	static final int AUTOMATIC = -1;

	int pageCount();
	
	int itemCountInPage(int page);
	
	Page getPage(int page);
	
	View view(int page, int index);
	
	int rowCount();
	
	int columnCount();
	
	void printLayout();

	void deleteItem(int page, int index);

	void deletePage(int page);

	void moveItemToNextPage(int page, int index);

	void moveItemToPreviousPage(int page, int index);
	
	void insertItems(int pageIndex, int changePageIndex, int insertitemIndex, int changeItemIndex);

	void swapItems(int page, int index1, int index2);

	void updateItem(int page, int index);

	int getItemSpace();

	int getPageMarginRight();

	int getPageMarginLeft();
	
}
