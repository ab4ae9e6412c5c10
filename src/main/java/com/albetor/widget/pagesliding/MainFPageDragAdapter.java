/*
 * Splits a flat list of DeskObjModel items into 3x3 pages and serves them to a PagedDragDropGrid,
 * building a MainFAdapterItemView for each cell. Drag edits from the grid (swap, move to a
 * neighbour page, delete, insert) change the Page objects directly. Only insertItems copies the
 * new order back into the caller's list. Item taps go to an optional HomeItemClickListener and are
 * always reported to the grid.
 */
package com.albetor.widget.pagesliding;

import android.content.Context;
import android.view.View;

import com.albetor.model.DeskObjModel;
import com.albetor.utils.StringUtil;
import com.albetor.widget.pagesliding2.Page;
import com.albetor.widget.pagesliding2.PagedDragDropGrid;

import java.util.ArrayList;
import java.util.List;

public class MainFPageDragAdapter implements PagedDragDropGridAdapter{
	
	/**
	 * These are public and mutable; rowCount and columnCount return the current values, and the
	 * constructor multiplies them to get the page size.
	 */
	public static int ROWS = 3; // 行
	public static int COLUMNS = 3; // 列
	
	private ArrayList<Page> pages = new ArrayList<Page>();
	private   Context context;
	private      HomeItemClickListener nItemClickListener;  
	private  PagedDragDropGrid pageDragDropGrid;
	 /**
	  * This is the same list object the caller passed in; refreshItems clears and refills it in
	  * place.
	  */
	 private ArrayList<DeskObjModel> items ;
   public MainFPageDragAdapter(Context context,PagedDragDropGrid pageDragDropGrid,ArrayList<DeskObjModel> items){
		this.context=context;
		this.pageDragDropGrid=pageDragDropGrid;
	    this.items=items;
	    int pagesize=ROWS*COLUMNS;
		 int pagecount=0; 
		 // The page count rounds up: 20 items with a page size of 9 give 20 / 9 = 2, plus 1, so 3
		 // pages; 18 items give exactly 2; an empty list gives 0 pages.
		 if(items.size()%pagesize==0){
			 pagecount=items.size()/pagesize;
		 }else{
			pagecount= items.size()/pagesize+1;
		}
   	   for (int j = 0; j < pagecount; j++) {
   		   Page page= new Page();
   		   // Each page starts at j*pagesize and stops after 9 items or at the end of the list, so
   		   // with 20 items page 2 holds items 18 and 19.
   		   for (int i=j*pagesize;i<items.size();i++) {
			page.addItem(items.get(i));
			if(page.getItems().size()==9)break;
		   }
   		   pages.add(page); 
	    }
	}

	
	@Override
	public int pageCount() {
		return  StringUtil.isNULLorEmpty(pages)?0:pages.size();
	}

	@Override
	public int itemCountInPage(int page) {
		
		return pages.get(page).getItems().size();
	}

	@Override
	public View view(int page, int index) {
		DeskObjModel model=getPage(page).getItems().get(index);
		MainFAdapterItemView itemview=new MainFAdapterItemView(context, model, pageDragDropGrid);
		itemview.setOnClickListener(new ItemClickListener(model));
		return itemview;
	}

	@Override
	public int rowCount() {
		  
		 return ROWS;
	}

	@Override
	public int columnCount() {
		 
		return COLUMNS;
	}

	@Override
	public void printLayout() {
		 
	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	@Override
	public int deleteDropZoneLocation() {
		return BOTTOM;
	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return true;
	}
      
	private Page  getPage(int pageIndex) {
        return pages.get(pageIndex);
    }
  

    public ArrayList<Page> getPages() {
		return pages;
	}


	public void setPages(ArrayList<Page> pages) {
		this.pages = pages;
	}
	

	@Override
	public Object getItemAt(int page, int index) {
		return getPage(page).getItems().get(index);
	}

	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		getPage(pageIndex).swapItems(itemIndexA, itemIndexB);
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
	     
	        // Does nothing on the first page; otherwise the item is appended to the end of the
	        // left page.
	        int leftPageIndex = pageIndex - 1;

	        if (leftPageIndex >= 0) {
	            Page startpage = getPage(pageIndex);
	            Page landingPage = getPage(leftPageIndex);
	            DeskObjModel item =  startpage.removeItem(itemIndex);
	            landingPage.addItem(item);
	        }
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
	      
	        // Does nothing on the last page; otherwise the item is appended to the end of the
	        // right page.
	        int rightPageIndex = pageIndex + 1;

	        if (rightPageIndex < pageCount()) {
	            Page startpage = getPage(pageIndex);
	            Page landingPage = getPage(rightPageIndex);
	            DeskObjModel item =  startpage.removeItem(itemIndex);
	            landingPage.addItem(item);         
	         }
	}

	@Override
	public void deleteItem(int pageIndex, int itemIndex) {
		getPage(pageIndex).deleteItem(itemIndex);
	}
	
	private class ItemClickListener implements View.OnClickListener {
		private DeskObjModel nCategory;
		public ItemClickListener(DeskObjModel category) { 
			nCategory = category;
		}
		@Override
		public void onClick(View v) {  
			// The external listener fires only while close buttons are hidden; the grid is told
			// about the tap either way.
			if(nItemClickListener!=null&&!pageDragDropGrid.isCloseShow()){
				nItemClickListener.onClick(nCategory);
		   	}
			pageDragDropGrid.onClickItem(v);
		}  
	}
	/**
	 * Clears pages only; the items list keeps its contents.
	 */
	public void deleteAllData(){
		if(pages!=null){
			pages.clear();
		}
	}
	public void setnItemClickListener(HomeItemClickListener nItemClickListener) {
		this.nItemClickListener = nItemClickListener;
	}


	@Override
	public int getPageWidth(int page) {
		return 0;
	}



	@Override
	public Page getOnePage(int pindex) {
		
		return getPage(pindex);
	}
	@Override
    public void deletePage(int deletePageIndex) {
        pages.remove(deletePageIndex);
    }
	@Override
	public void insertItems(int pageIndex, int changePageIndex,
			int insertitemIndex, int changeItemIndex) {
		   
		  // Removes the item at changeItemIndex from changePage and appends it to the end of the
		  // page at pageIndex.
		  Page currentPage = getPage(pageIndex);
		  Page  changePage=getPage(changePageIndex);
		  DeskObjModel item =  changePage.removeItem(changeItemIndex);
		  currentPage.addItem(item);
		 refreshItems();
	  }
	  private void refreshItems(){
		  // Rebuilds items as all pages joined in order, so the caller's list matches the layout
		  // after the move.
		  items.clear();
		  for (Page nPage : pages) {
			  List<DeskObjModel> listItem=nPage.getItems();
			  for (DeskObjModel category : listItem) {
				 items.add(category);
			   }
		   }
	  }

}
