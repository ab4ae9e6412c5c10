/*
 * Defines the calls a PagedDragDropGrid makes to read a paged grid's content and layout and to
 * send drag edits back: swaps, cross-page moves, deletes, inserts and page removal. TOP, BOTTOM
 * and AUTOMATIC are implicitly public static final and are meant as return values of
 * deleteDropZoneLocation.
 */
package com.albetor.widget.pagesliding;

import android.view.View;

import com.albetor.widget.pagesliding2.Page;

public interface PagedDragDropGridAdapter {
	
	static int TOP = 1;
    static int BOTTOM = 2;
    static int AUTOMATIC = -1;
	
	public int pageCount();

    public int itemCountInPage(int page);

    public View view(int page, int index);

    public int rowCount();

    public int columnCount();
    
    public int getPageWidth(int page);
    
    public Object getItemAt(int page, int index);
    
    public void printLayout();

    public boolean showRemoveDropZone();

    public int deleteDropZoneLocation();

    public boolean disableZoomAnimationsOnChangePage();

    public void swapItems(int pageIndex, int itemIndexA, int itemIndexB);

    public void moveItemToPreviousPage(int pageIndex, int itemIndex);

    public void moveItemToNextPage(int pageIndex, int itemIndex);

    public void deleteItem(int pageIndex, int itemIndex);
    
    public Page getOnePage(int pindex);
    
    public void deletePage(int deletePageIndex);
    
    public void insertItems(int pageIndex,int  changePageIndex, int insertitemIndex, int changeItemIndex);
  
	

}
