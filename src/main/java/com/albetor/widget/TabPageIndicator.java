/*
 * setViewPager makes this view the pager's page-change listener and builds one tab per page.
 * setCurrentItem runs on a tap, a page change or a rebuild. It records the index, moves the pager,
 * recolours the tabs and scrolls the chosen tab to the centre. A listener given to
 * setOnPageChangeListener gets every pager event, on selection only after the tabs are updated.
 */
package com.albetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetor.utils.DensityUtil;

/**
 * A row of tabs, one per page of the bound ViewPager, titled by the adapter's getPageTitle; the
 * tab of the current page is highlighted and a tap on a tab selects its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private LinearLayout tabs;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Holds the index last given to setCurrentItem, even one beyond the current tab count.
	 */
	private int selected;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		pager = view;
		// This replaces any page-change listener already on the pager, so a caller's own listener
		// has to be passed to setOnPageChangeListener.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = DensityUtil.dip2px(getContext(), 12);
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// This keeps the last selection when it is still in range: with selected 5 and 3 pages it
		// picks tab 2, and with no pages it picks 0.
		setCurrentItem(Math.min(selected, Math.max(0, count - 1)));
	}

	@Override
	public void setCurrentItem(int item) {
		selected = item;
		// The pager moves only for an index below its adapter's count. When the page changes,
		// onPageSelected brings it back here once with the same index.
		if (pager != null && pager.getAdapter() != null && item < pager.getAdapter().getCount()) pager.setCurrentItem(item);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? Color.parseColor("#3F7FBF") : Color.DKGRAY);
		}
		// The scroll is posted so that it runs after layout: with left 300, tab width 100 and
		// strip width 400 it scrolls to 150, which centres the tab.
		final View tab = tabs.getChildAt(item);
		if (tab != null) post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}
}
