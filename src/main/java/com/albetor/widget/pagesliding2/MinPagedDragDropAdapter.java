/*
 * Backs a paged 3x3 drag-and-drop grid. The constructor splits the item list into pages of
 * CoutPage items and works out margins and cell width from the screen size and dimension
 * resources. Each drag edit changes the Page objects, then refreshItems rewrites the caller's list
 * in page order, so the two stay in step. Cross-page moves shift an item back to the source page
 * when needed so the landing page keeps its size, and pages left empty by a move to the previous
 * page or by a delete are removed. Taps go to an optional HomeItemClickListener and always to the
 * grid.
 */
package com.albetor.widget.pagesliding2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.model.DeskObjModel;
import com.albetor.utils.AppUtil;
import com.albetor.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MinPagedDragDropAdapter implements PagedDragDropGridAdapter {
	
	/** 间距*/
	private int itemSpace = 0;
	
	/**
	 * Gets a delayed empty message after each deleteItem, with what set to the remaining page
	 * count.
	 */
	private Handler mHandler;
	
	/**
	 * Set only in the constructor; later deletions change pages but not this value.
	 */
	private int pageSize;
	
	private int pageMarginLeft = 0;
	
	private PagedDragDropGrid gridview;
	
	/**该Page该父布局的左右边距*/
	private int pageParentMargin = 0;
	
	private int pageMarginRight = 0;
	
	private int pageMarginTop = 0;
	
	private  Context context;
	
	
	
	public MinPagedDragDropAdapter(Context context,PagedDragDropGrid gridview, List<DeskObjModel> items,Handler mHandler) {
		super();
		this.context = context;
		this.gridview = gridview;
		this.items = items;
		final int itemSize = items.size();
		this.mHandler = mHandler;
	    // CoutPage's field initializer has already run, so this divides by 9; the rounding up
	    // comes further down.
	    pageSize = itemSize / CoutPage;
	    
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		/****gridview间距尺寸获取****/
		 itemSpace=(int) context.getResources().getDimension(R.dimen.new_home_item_space);
		/****Page左右距离父布局尺寸获取****/
		 pageParentMargin=(int) context.getResources().getDimension(R.dimen.new_home_parent_left);
		 
		/****PageMargin尺寸获取****/
		 pageMarginLeft=(int) context.getResources().getDimension(R.dimen.new_home_margin_left);
		 
		 pageMarginRight = pageMarginLeft;
		 
		 // The cell width splits the screen width, less two item gaps and both page margins, over
		 // three columns; for example, 1080 px with 10 px gaps and 20 px margins gives (1080 - 60)
		 // / 3 = 340.
		 int gw =  (display.getWidth() - (2*itemSpace + pageMarginLeft + pageMarginRight)) / COLCOUNT;
		 
		 itemwidth = gw;
		 
		 // Height candidate: screen height less the status bar and two gaps, split over three rows.
		 gw =  (display.getHeight() - Utils.getStatuBarHeight(context) - (2*itemSpace)) / ROWCOUNT;
		 
		 // The smaller candidate is used only to centre the grid vertically; itemwidth keeps the
		 // width value. With a 1920 px high screen and a 60 px status bar, (1920 - 60 - 20) / 3 =
		 // 613, so 340 is used.
		 if(itemwidth<gw){
			 gw = itemwidth;
		 }
		 
		 // Centres three rows plus two gaps in the height below the status bar; with the numbers
		 // above, (1860 - (1020 + 20)) / 2 = 410.
		 pageMarginTop = (display.getHeight() - Utils.getStatuBarHeight(context) - (gw*ROWCOUNT + 2*itemSpace))/2 ;
		
	    // Rounds up: 20 items give 20 / 9 = 2, then 3 pages; 18 items give 2; no items give 0, and
	    // the loop builds no page.
	    pageSize = itemSize % CoutPage == 0 ? pageSize : pageSize + 1;
	    
	    int itemIndex = 0;
	    
		for (int i = 0; i < pageSize; i++) {
			Page page = new Page();
			
			int endIndex = itemIndex + CoutPage;
			
			// Fills from itemIndex until endIndex, where itemIndex records the start of the next
			// page; with 20 items the pages hold items 0-8, 9-17 and 18-19.
			for (int j = itemIndex; j < itemSize; j++) {
				
				if (j >= endIndex) {
					itemIndex = j;
					
					break;
				}
				
				page.addItem(items.get(j));
			}
			
			pages.add(page);
		
		}
	}

	public  ArrayList<Page> pages = new ArrayList<Page>();
	
	private List<DeskObjModel> items;
	
	public int CoutPage = 9;
	
	private static final int ROWCOUNT = 3;

	private static final int COLCOUNT = 3;
	
	private HomeItemClickListener  nItemClickListener;
	
	@Override
	public int pageCount() {
		return pages.size();
	}

	private List<DeskObjModel> itemsInPage(int page) {
	        // An index past the last page gives an empty list, so itemCountInPage returns 0 there
	        // instead of throwing.
	        return (pages.size() > page) ? pages.get(page).getItems() : Collections.emptyList();
	}

	@Override
	public View view(int page, int index) {
		 return new ItemView(context,page,index);
	}
	private DeskObjModel getItem(int page, int index) {
	        List<DeskObjModel> items = itemsInPage(page);
	        return items.get(index);
	}
	
	 public class ItemView extends RelativeLayout{
		 DeskObjModel	nCategory;
		 Context  mContext;
		public ItemView(Context context,int page,int index ) {
			super(context);
			mContext=context;
			oncreateView(page,index);
		}
		 public void oncreateView(int page,int index){
			 // Inflated with no parent and then added to this RelativeLayout, so the inner view,
			 // not the ItemView, is what the long-click and close handlers pass to the grid.
			 View view=LayoutInflater.from(MinPagedDragDropAdapter.this.context).inflate(R.layout.mainfadapteritemview, null);
			 ImageView img=(ImageView) view.findViewById(R.id.img);
			 ImageView delimg=(ImageView) view.findViewById(R.id.delimg);
			 LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)img.getLayoutParams();
			 lp.height=AppConstants.gridimgw;
			 lp.width=AppConstants.gridimgw;
			 
			 TextView txt = (TextView) view.findViewById(R.id.txt);
			 nCategory=pages.get(page).getItems().get(index);
			 if(nCategory != null){
				ImageLoader.getInstance().displayImage(nCategory.getIcon(),img,AppConfigure.getInstantce(context).getOptions());		 
				txt.setText(nCategory.getName());
			}
			//长按事件
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					
					return gridview.onLongClick(v);				
				}
			});
			delimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					gridview.onClickClose(view);
					
					// After the grid handles the close, the item's aid is also removed from both
					// key collections that AppUtil returns.
					AppUtil.getInstance(getContext()).getDefDeskKey().remove(nCategory.getAid());
					AppUtil.getInstance(getContext()).getDefLoginDeskKey().remove(nCategory.getAid());
					
				}
			});
			view.setOnClickListener(new ItemClickListener(nCategory));
			addView(view);
		 }
		public DeskObjModel getCategory() {
			return nCategory;
		}
	 }
	 
	 private class ItemClickListener implements View.OnClickListener {
			private DeskObjModel nCategory;
			public ItemClickListener(DeskObjModel category) { 
				nCategory = category;
			}
			@Override
			public void onClick(View v) {  
				// The external listener fires only while close buttons are hidden; the grid is
				// told about every tap.
				if(nItemClickListener!=null&&!gridview.isCloseShow()){
					nItemClickListener.onClick(nCategory);
			   	}
				gridview.onClickItem(v);
			}  
		}

	
	@Override
	public int rowCount() {
		return ROWCOUNT;
	}

	@Override
	public int columnCount() {
		return COLCOUNT;
	}
	
	@Override
	public int getPageMarginLeft() {
		return pageMarginLeft;
	}
	@Override
	public int getItemSpace() {
		return itemSpace;
	}

	@Override
	public int getPageMarginRight() {
		return pageMarginRight;
	}

	

	public int getPageMarginTop() {
		return pageMarginTop;
	}

	public int getPageParentMargin() {
		return pageParentMargin;
	}

	@Override
	public int itemCountInPage(int page) {
		return itemsInPage(page).size();
	}
	
	private int itemwidth;

	@Override
	public void printLayout() {
		
		for (Page page : pages) {
			for (DeskObjModel model : page.getItems()) {
				
				Log.d("Item", model.getName());
			}
		}
	}

	@Override
	public Page getPage(int pageIndex) {
        return pages.get(pageIndex);
    }
	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		getPage(pageIndex).swapItems(itemIndexA, itemIndexB);
		refreshItems();
	}
	@Override
	public void insertItems(int pageIndex, int changePageIndex,
			int insertitemIndex, int changeItemIndex) {
		 Page currentPage = getPage(pageIndex);
		  Page  changePage=getPage(changePageIndex);
		  DeskObjModel item =  changePage.removeItem(changeItemIndex);
		  currentPage.addItem(item);
		  refreshItems();
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
		int leftPageIndex = pageIndex - 1;

        if (leftPageIndex >= 0) {
            Page startpage = getPage(pageIndex);
            Page landingPage = getPage(leftPageIndex);
            DeskObjModel item =  startpage.removeItem(itemIndex);
            // If the left page is full, its last item moves to the end of the start page first;
            // for example, with a left page of 9 and a start page of 4, the left page ends with 9
            // and the start page with 4 again.
            if(landingPage.getItems().size() == CoutPage){
	            DeskObjModel startCategory = landingPage.removeItem(landingPage.getItems().size() - 1);
	            startpage.addItem(startCategory);
            }
             landingPage.addItem(item);
             
            // A start page emptied by the move is removed, which shifts the indices of later pages
            // down by one.
            if(startpage.getItems().size() == 0){
            	pages.remove(startpage);
            }
            refreshItems();
        }
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
		int rightPageIndex = pageIndex + 1;

        if(rightPageIndex < pageCount()) {
            Page startpage = getPage(pageIndex);
            Page landingPage = getPage(rightPageIndex);
            // The right page must not be empty: its first item moves to the end of the start page.
            // The dragged item goes two places from the end of the right page, or at its end if
            // the page has two items or fewer; a right page of 9 drops to 8, so the item goes in
            // at 6.
            DeskObjModel item =  startpage.removeItem(itemIndex);
            DeskObjModel startCategory = landingPage.removeItem(0);
           startpage.addItem(startCategory);
            
            int landSize = landingPage.getItems().size();
            if(landSize > 2){
             landingPage.addItem(landSize -2, item);
            }else{
            	 landingPage.addItem(item);
            }
            refreshItems();
        }
	}
	private void refreshItems(){
		// items is the caller's list, so clearing and refilling it in place keeps the caller's
		// reference matching the page order.
		items.clear();
		for (Page nPage : pages) {
			List<DeskObjModel> listItem=nPage.getItems();
			for (DeskObjModel category : listItem) {
				items.add(category);
			}
		}
	}
	
	@Override
	public void deleteItem(int pageIndex, int itemIndex) {
		
		Page deletePage = getPage(pageIndex);
		deletePage.deleteItem(itemIndex);
		
		// An emptied page is removed, then after 10 ms the handler is sent the new page count.
		if(deletePage.getItems().size() <= 0 ){
			pages.remove(deletePage);
		}
		refreshItems();
		mHandler.sendEmptyMessageDelayed(pages.size(), 10);
	}
	
	/**
	 * Removes by object through List.remove(Object); the overload below removes by position.
	 */
	public void deletePage(Page deletePage){
		pages.remove(deletePage);
	}
	@Override
    public void deletePage(int deletePageIndex) {
        pages.remove(deletePageIndex);
    }
	@Override
	public void updateItem(int pageIndex,int ItemIndex){
		Page startpage = getPage(pageIndex);
        DeskObjModel item =  startpage.removeItem(ItemIndex);
        startpage.addItem(item);
        refreshItems();   
	}
	
	public void setItemClickListener(HomeItemClickListener nItemClickListener) {
		this.nItemClickListener = nItemClickListener;
	}
	
	
	public int getPageSize() {
		return pageSize;
	}
	public void deleteAllData(){
		// Also empties the caller's list, because items refers to that list.
		if(pages!=null){
			pages.clear();
		}
		
		if(items!=null){
			items.clear();
		}
	}
	public ArrayList<Page> getPages() {
		return pages;
	}

	public void setPages(ArrayList<Page> pages) {
		this.pages = pages;
	}
}
