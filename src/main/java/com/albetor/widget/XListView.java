package com.albetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetor.utils.DensityUtil;

/**
 * List with a header row that opens as the list is pulled down from its top (released past the
 * header height it refreshes) and a footer row that loads more when tapped or when the list is
 * pulled up at its end. The header is row 0, so adapter rows start at position 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener listener;
	private LinearLayout header;
	private TextView hint, time, footer;
	private int headerHeight;
	/**
	 * pullLoad is off until setPullLoadEnable(true). refreshing and loading block a second request
	 * until stopRefresh or stopLoadMore.
	 */
	private boolean pullRefresh = true, pullLoad, refreshing, loading, footerAdded;
	/**
	 * lastY is -1 when no move is tracked. pullUp adds up the upward travel at the end of the
	 * list.
	 */
	private float lastY = -1, pullUp;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = DensityUtil.dip2px(context, 60);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		hint = new TextView(context);
		hint.setText("下拉刷新");
		time = new TextView(context);
		time.setTextColor(Color.GRAY);
		header.addView(hint);
		header.addView(time);
		// The list measures a row of height 0 as tall as its content, so the header's height is set
		// inside a row of its own, which wraps it.
		LinearLayout row = new LinearLayout(context);
		row.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so a tap on the header gives no item click.
		addHeaderView(row, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(DensityUtil.dip2px(context, 48));
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts hidden and with no height.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter, so that it stays the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		// Collapses an open header. A refresh already running is not stopped.
		if (!enable) setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// A hidden footer also takes no height, so the list leaves no gap for it.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		// The list's own params are kept (they mark the row as a footer, which is never recycled).
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) footer.getLayoutParams();
		if (lp == null) lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
		lp.height = enable ? AbsListView.LayoutParams.WRAP_CONTENT : 0;
		footer.setLayoutParams(lp);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running.
		if (refreshing) {
			refreshing = false;
			hint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setText("查看更多");
		}
	}

	public void setRefreshTime(String text) {
		time.setText(text);
	}

	private void setHeaderHeight(int h) {
		// A pull back up past closed would go negative, so it clamps to 0.
		header.getLayoutParams().height = Math.max(0, h);
		header.requestLayout();
	}

	private void startLoadMore() {
		if (!pullLoad || loading) return;
		loading = true;
		footer.setText("正在加载...");
		if (listener != null) listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when a gesture's first event here is not a DOWN.
		if (lastY == -1) lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int h = header.getLayoutParams().height;
			// h > 0 lets the open header follow the finger back up.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
				// Half of the finger's way opens the header.
				setHeaderHeight(h + (int) (dy / 2));
				hint.setText(h > headerHeight ? "松开刷新数据" : "下拉刷新");
			} else if (getLastVisiblePosition() == getCount() - 1 && (pullUp > 0 || dy < 0)) {
				// dy is negative going up, so pullUp grows: 40 px up adds 40.
				pullUp -= dy;
			}
			break;
		default:
			// UP, CANCEL and any other action end the gesture.
			lastY = -1;
			if (pullRefresh && !refreshing && header.getLayoutParams().height > 0) {
				if (header.getLayoutParams().height > headerHeight) {
					refreshing = true;
					hint.setText("正在加载...");
					// The header stays open at its full height until stopRefresh.
					setHeaderHeight(headerHeight);
					if (listener != null) listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// A pull-up of more than half the header height loads more: with a 90 px header, over
			// 45 px.
			if (pullUp > headerHeight / 2) startLoadMore();
			pullUp = 0;
			break;
		}
		// super still gets every event, so the list keeps scrolling and clicking as usual.
		return super.onTouchEvent(ev);
	}
}
