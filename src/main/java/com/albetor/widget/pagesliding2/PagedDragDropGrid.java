/*
 * Wraps one DragDropGrid in a horizontal scroll view and snaps scrolling to whole pages, each as
 * wide as this view's measured width. A touch listener decides on release or cancel whether to
 * turn one page, then clamps the result to the adapter's page count and calls scrollToPage. That
 * method keeps page and mActivePage equal, starts the smooth scroll and notifies any page
 * listener.
 */
package com.albetor.widget.pagesliding2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.albetor.model.DeskObjModel;
import com.albetor.widget.pagesliding.MainFAdapterItemView;

import java.util.ArrayList;

public class PagedDragDropGrid extends HorizontalScrollView implements
		PagedContainer {
	private int nViewWidth;
	private int page = 0, lastScrollX;
	private DragDropGrid grid;
	private Context context;
	private OnClickListener listener;
	private MinPagedDragDropAdapter adapter;
	private setPageListener pageListener;
	private int mActivePage = 0;
	private ItemLeftLocationListener leftListener;

	public interface setPageListener {
		public void scrollPage(int page);
	}

	public void setPageListener(setPageListener pageListener) {
		this.pageListener = pageListener;
	}

	public PagedDragDropGrid(Context context) {
		super(context);
		initPagedScroll();
		initGrid(context);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPagedScroll();
		initGrid(context);
	}

	public PagedDragDropGrid(Context context, MinPagedDragDropAdapter adapter) {
		super(context);
		this.adapter = adapter;
		initPagedScroll();
		initGrid(context);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs,
			MinPagedDragDropAdapter adapter) {
		super(context, attrs);
		this.adapter = adapter;
		initPagedScroll();
		initGrid(context);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs,
			int defStyle, MinPagedDragDropAdapter adapter) {
		super(context, attrs, defStyle);
		this.adapter = adapter;
		initPagedScroll();
		initGrid(context);
	}

	private void initGrid(Context context) {
		this.context = context;
		grid = new DragDropGrid(getContext());
		this.addView(grid);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPagedScroll();
		initGrid(context);
	}

	/**
	 * Returning true on up or cancel consumes that event, so the scroll view's own release
	 * handling does not run and only the snap to the chosen page does; other events return false
	 * and scroll normally.
	 */
	public void initPagedScroll() {
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		
		setOnTouchListener(new OnTouchListener() {
			// True until the first event of a gesture arrives, so downX comes from that event,
			// whatever its action; it is set again after each up or cancel.
			boolean isDown = true;
			float downX = 0;
			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(velocity == null){
					velocity = VelocityTracker.obtain();
				}
				velocity.addMovement(event);
				nViewWidth = v.getMeasuredWidth();
				if(isDown){
					downX = event.getX();
					isDown = false;
				}
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					// A unit of 1000 gives velocity in pixels per second, the scale of the 300
					// thresholds.
					velocity.computeCurrentVelocity(1000); 												
					isDown = true;				
					int pageSize =  adapter.pageCount();
					float upX = event.getX();
					float distance = upX - downX;
					// 根据滑动距离或速度翻页
					if(distance > 50 || velocity.getXVelocity()>300){
						page --;						
					}else if(distance < -50  || velocity.getXVelocity()<-300){
						page ++;										
					}
					// With 3 pages, a forward swipe on page 2 gives 3, which is clamped to 2; with
					// no pages, page becomes -1 and then 0.
					if(page >= pageSize){
						page = pageSize-1;
					}
					if(page < 0){
						page = 0;
					}
					
					scrollToPage(page);
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Obtained on the first touch and reused for every later gesture.
	 */
	VelocityTracker velocity;
	GestureDetector detector;
	
	

	public void setItemLeftLocationListener(
			ItemLeftLocationListener nItemLeftLocationListener) {
		this.leftListener = nItemLeftLocationListener;
		grid.setItemLeftLocationListener(nItemLeftLocationListener);
	}

	/**
	 * The adapter kept here supplies the page count for swipe clamping and canScrollToNextPage.
	 */
	public void setAdapter(MinPagedDragDropAdapter adapter) {
		this.adapter = adapter;
		grid.setAdapter(adapter);
		grid.setContainer(this);
	}

	public void setClickListener(OnClickListener l) {
		this.listener = l;
		grid.setOnClickListener(l);
	}

	public void setCloseInVisible() {
		grid.isDelete = false;
		grid.isClickParent = true;
		grid.isCloseShow = false;
		grid.setCloseShow(0);

	}

	public boolean onLongClick(View v) {
		return grid.onLongClick(v);
	}

	public boolean onClickClose(View v) {
		return grid.onClickClose(v);
	}

	public boolean onClickItem(View v) {

		return grid.onClickItem(v);
	}

	public void updateUI() {
		grid.update();
	}

	public void notifyDataSetChanged() {
		// The grid is replaced, so adapter, container and the listeners must be set again on the
		// new one.
		this.removeAllViews();
		initGrid(context);
		grid.setAdapter(adapter);
		grid.setContainer(this);
		grid.setOnClickListener(listener);
		grid.setItemLeftLocationListener(leftListener);
	}

	@Override
	public void scrollToPage(int page) {
		// page, which swipes count from, follows every turn, also those of scrollLeft and
		// scrollRight while an item is dragged.
		mActivePage = page;
		this.page = page;
		// Page 2 in a view 720 px wide scrolls to x 1440; before layout the width is 0, so every
		// page scrolls to x 0.
		int onePageWidth = getMeasuredWidth();
		int scrollTo = page * onePageWidth;
		smoothScrollTo(scrollTo, 0);
		if (pageListener != null) {
			pageListener.scrollPage(page);
		}
	}

	@Override
	public void scrollLeft() {
		int newPage = mActivePage - 1;
		if (canScrollToPreviousPage()) {
			scrollToPage(newPage);
		}
	}

	@Override
	public void scrollRight() {
		int newPage = mActivePage + 1;
		if (canScrollToNextPage()) {
			scrollToPage(newPage);
		}
	}

	@Override
	public int currentPage() {
		return mActivePage;
	}

	@Override
	public void enableScroll() {
		requestDisallowInterceptTouchEvent(false);
	}

	/**
	 * Sets the no-intercept flag on this view and its ancestors, so neither this scroll view nor a
	 * parent takes over the grid's touches.
	 */
	@Override
	public void disableScroll() {
		requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * With 3 pages, true on pages 0 and 1 and false on page 2.
	 */
	@Override
	public boolean canScrollToNextPage() {
		int newPage = mActivePage + 1;
		return newPage < adapter.pageCount();
	}

	@Override
	public boolean canScrollToPreviousPage() {
		int newPage = mActivePage - 1;
		return newPage >= 0;
	}

	public void SavePosition() {
		ArrayList<DeskObjModel> ListSaveData = new ArrayList<DeskObjModel>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			if (child instanceof MainFAdapterItemView) {
				MainFAdapterItemView ai = (MainFAdapterItemView) child;
				ListSaveData.add(ai.getModel());
			}
		}

	}

	public boolean isCloseShow() {
		return grid.isCloseShow;
	}

	/**
	 * notifyDataSetChanged replaces this grid, so a reference taken earlier points to a view that
	 * is no longer shown.
	 */
	public DragDropGrid getGrid() {
		return grid;
	}

	public int getPage() {
		return page;
	}

	public DragDropGrid getDragDropGrid() {
		return grid;
	}

}
