package com.albetor.widget;

import android.support.v4.view.ViewPager;

/**
 * Page indicator bound to a ViewPager; it receives page-change events itself and passes them on to
 * the listener set through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * <p>
	 * 绑定ViewPager
	 * </p>
	 * 
	 * @param view
	 *            ViewPager View
	 */
	void setViewPager(ViewPager view);

	/**
	 * <p>
	 * 绑定ViewPager,与ViewPager的PageChangeListener
	 * </p>
	 * 
	 * @param view
	 *            ViewPager View
	 * @param initialPosition
	 *            当前Item的位置信息，默认为0
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * 设置当前Item
	 * </p>
	 * 
	 * @param item
	 *            item到的Item值
	 */
	void setCurrentItem(int item);

	/**
	 * <p>
	 * 设置PageChangeListener
	 * </p>
	 * 
	 * @param listener
	 *            PageChangeListener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * <p>
	 * 更新本地数据，同ViewPager的notifyDataSetChanged类似。要在ViewPager的Adapter
	 * **.notifyDataSetChanged()后使用
	 */
	void notifyDataSetChanged();
}
