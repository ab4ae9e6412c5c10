package com.albetor.widget.pagesliding2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.albetor.R;
import com.albetor.model.DeskObjModel;

import java.util.List;

/**
 * The adapter's pages side by side, each as wide as the pager and holding rowCount x columnCount
 * cells. A long press on an item enters edit mode: every item shows its delete badge (R.id.delimg)
 * and the pressed item follows the finger. Dropped on another item the two swap, dropped on a free
 * cell it goes to the end of its page, and held at a side edge it moves to the next or previous
 * page. In edit mode a tap on the free area leaves it; outside it, that tap goes to the click
 * listener.
 */
public class DragDropGrid extends ViewGroup {

	/** In edit mode isDelete and isCloseShow are true and isClickParent false. */
	boolean isDelete, isClickParent = true, isCloseShow;
	private PagedDragDropGridAdapter adapter;
	private PagedContainer container;
	private ItemLeftLocationListener leftListener;
	private DeskObjModel dragged;
	private View dragView;
	private float lastX, lastY;
	/**
	 * An UP was just handled from onInterceptTouchEvent: its drop removed the touch target, so the
	 * same UP comes to onTouchEvent again.
	 */
	private boolean upHandled;
	private int pageWidth, cellW, cellH, top, edge;

	DragDropGrid(Context context) {
		super(context);
		setChildrenDrawingOrderEnabled(true);
	}

	void setItemLeftLocationListener(ItemLeftLocationListener l) {
		leftListener = l;
	}

	void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		update();
	}

	void setContainer(PagedContainer container) {
		this.container = container;
	}

	/** Shows the delete badges of all items; 0 hides them. */
	void setCloseShow(int show) {
		for (int i = 0; i < getChildCount(); i++) {
			View badge = getChildAt(i).findViewById(R.id.delimg);
			if (badge != null) badge.setVisibility(show == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/** Rebuilds the item views from the adapter. */
	void update() {
		removeAllViews();
		dragView = null;
		for (int p = 0; adapter != null && p < adapter.pageCount(); p++) {
			List<DeskObjModel> items = adapter.getPage(p).getItems();
			for (int i = 0; i < items.size(); i++) {
				View v = adapter.view(p, i);
				addView(v);
				if (items.get(i) == dragged) dragView = v;
			}
		}
		setCloseShow(isCloseShow ? 1 : 0);
	}

	boolean onLongClick(View v) {
		// v lies inside an item view, and that item view is the grid's direct child. If v sits
		// anywhere else, the index is -1 and the press is not used.
		int child = indexOfChild((View) v.getParent());
		if (child < 0) return false;
		int[] at = position(child);
		dragged = adapter.getPage(at[0]).getItems().get(at[1]);
		dragView = getChildAt(child);
		isDelete = isCloseShow = true;
		isClickParent = false;
		setCloseShow(1);
		// This starts from the edge the finger is already at, so a press near a side does not turn
		// the page until the finger leaves that edge and comes back.
		edge = side();
		if (container != null) container.disableScroll();
		if (leftListener != null) leftListener.leftItemLocation(at[0], at[1]);
		requestLayout();
		return true;
	}

	/** The delete badge of the item v was pressed. */
	boolean onClickClose(View v) {
		int child = indexOfChild((View) v.getParent());
		if (!isDelete || child < 0) return false;
		int[] at = position(child);
		// The drag ends before the delete, so the pager can scroll again and update() finds no
		// dragged item to follow.
		endDrag();
		adapter.deleteItem(at[0], at[1]);
		update();
		int pages = adapter.pageCount();
		// A delete can remove the last page. If the pager was on it, the pager moves to the new
		// last page.
		if (container != null && pages > 0 && container.currentPage() >= pages) container.scrollToPage(pages - 1);
		return true;
	}

	/** Every tap on an item ends here; it is used up in edit mode. */
	boolean onClickItem(View v) {
		return isCloseShow;
	}

	/** {page, index} of the given child. */
	private int[] position(int child) {
		int p = 0;
		while (p < adapter.pageCount() - 1 && child >= adapter.itemCountInPage(p)) child -= adapter.itemCountInPage(p++);
		return new int[] { p, child };
	}

	private int[] find(DeskObjModel item) {
		for (int p = 0; p < adapter.pageCount(); p++) {
			int i = adapter.getPage(p).getItems().indexOf(item);
			if (i >= 0) return new int[] { p, i };
		}
		return null;
	}

	/** -1 or 1 while the finger is at the left or right edge of the pager, else 0. */
	private int side() {
		float x = lastX - ((View) getParent()).getScrollX();
		// The division is integer division. With pageWidth 800, the edges are x < 100 and x > 700,
		// measured from the pager's scroll position.
		return x < pageWidth / 8 ? -1 : x > pageWidth * 7 / 8 ? 1 : 0;
	}

	private void endDrag() {
		dragged = null;
		if (container != null) container.enableScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every DOWN drops any drag left from an earlier gesture and lets the pager scroll again.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) endDrag();
		lastX = ev.getX();
		lastY = ev.getY();
		if (dragged == null) return false;
		// While dragging, the grid takes the whole gesture from its children and handles each
		// event here.
		onTouchEvent(ev);
		upHandled = ev.getActionMasked() == MotionEvent.ACTION_UP;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (upHandled) {
			upHandled = false;
			return true;
		}
		lastX = ev.getX();
		lastY = ev.getY();
		int action = ev.getActionMasked();
		if (dragged == null) {
			if (!isCloseShow) return super.onTouchEvent(ev);
			if (action == MotionEvent.ACTION_UP) {
				isDelete = isCloseShow = false;
				isClickParent = true;
				setCloseShow(0);
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			int s = side();
			// The page turns only when the finger arrives at an edge, not while it stays there.
			// edge holds the side seen at the last MOVE.
			if (s != 0 && s != edge && container != null) {
				int[] at = find(dragged);
				if (s > 0 && container.canScrollToNextPage()) {
					adapter.moveItemToNextPage(at[0], at[1]);
					container.scrollRight();
					update();
				} else if (s < 0 && container.canScrollToPreviousPage()) {
					adapter.moveItemToPreviousPage(at[0], at[1]);
					container.scrollLeft();
					update();
				}
			}
			edge = s;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int[] at = find(dragged);
			int cell = cellAt(at[0]);
			// A CANCEL, a drop outside the cells, or a drop on the item's own cell leaves the
			// order unchanged.
			if (action == MotionEvent.ACTION_UP && cell >= 0 && cell != at[1]) {
				// A cell below the page's item count holds an item, so the two swap. A higher cell
				// is free.
				if (cell < adapter.itemCountInPage(at[0])) adapter.swapItems(at[0], at[1], cell);
				else adapter.updateItem(at[0], at[1]);
			}
			endDrag();
			update();
		}
		requestLayout();
		return true;
	}

	/** Index on page p of the cell under the finger, or -1 outside the cells. */
	private int cellAt(int p) {
		int space = adapter.getItemSpace();
		// Pages lie side by side, so x is made relative to page p. Example: pageWidth 720, p 1,
		// margin 20, lastX 800 gives x = 60.
		float x = lastX - p * pageWidth - adapter.getPageMarginLeft(), y = lastY - top;
		if (x < 0 || y < 0) return -1;
		// Each gap counts with the cell to its left or above.
		int col = (int) (x / (cellW + space)), row = (int) (y / (cellH + space));
		return col < adapter.columnCount() && row < adapter.rowCount() ? row * adapter.columnCount() + col : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		// A width of 0 (no limit given) falls back to the screen width.
		pageWidth = w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
		int pages = adapter == null ? 0 : adapter.pageCount();
		if (pages > 0) {
			int space = adapter.getItemSpace(), rows = adapter.rowCount(), cols = adapter.columnCount();
			// Example: a width of 720, margins of 20 and 20, 4 columns and a space of 16 give (720
			// - 40 - 48) / 4 = 158.
			cellW = (pageWidth - adapter.getPageMarginLeft() - adapter.getPageMarginRight() - (cols - 1) * space) / cols;
			// Cells are never taller than wide. With no height given, they are square and the grid
			// wraps the rows.
			cellH = h > 0 ? Math.min(cellW, (h - (rows - 1) * space) / rows) : cellW;
			if (h == 0) h = rows * cellH + (rows - 1) * space;
			// The rows are centred in the height.
			top = (h - rows * cellH - (rows - 1) * space) / 2;
		}
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.AT_MOST));
		// The grid is as wide as all its pages, and at least one page wide when there are none.
		setMeasuredDimension(pageWidth * Math.max(1, pages), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int[] at = position(i);
			int cols = adapter.columnCount(), space = adapter.getItemSpace();
			// Each item is centred in its cell; the dragged one under the finger.
			int x = at[0] * pageWidth + adapter.getPageMarginLeft() + at[1] % cols * (cellW + space) + cellW / 2;
			int y = top + at[1] / cols * (cellH + space) + cellH / 2;
			if (v == dragView && dragged != null) {
				x = (int) lastX;
				y = (int) lastY;
			}
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
			v.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
		}
	}

	/** The dragged item is drawn last, over the others. */
	@Override
	protected int getChildDrawingOrder(int count, int i) {
		int d = dragView == null || dragged == null ? -1 : indexOfChild(dragView);
		// Children after d move one step forward and d is drawn last. Example: count 5 and d 1
		// give the order 0, 2, 3, 4, 1.
		return d < 0 ? i : i == count - 1 ? d : i >= d ? i + 1 : i;
	}
}
