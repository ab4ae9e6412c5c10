package com.albetor.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Jobs 11 and 14: the history list drops a row swiped away; the catalogue list refreshes and loads more. */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void xListViewReportsRefreshAndLoadMore() {
		XListView lv = new XListView(activity());
		show(lv);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		swipe(lv, 0, 10, 0, 300, 300);
		assertEquals(Arrays.asList("refresh"), calls);
		lv.stopRefresh();
		swipe(lv, 0, 300, 0, 50, 300);
		assertEquals(Arrays.asList("refresh", "more"), calls);
	}

	@Test
	public void slideCutListViewReportsRowSwipedAway() {
		SlideCutListView lv = new SlideCutListView(activity());
		show(lv);
		lv.setRemoveListener(new SlideCutListView.RemoveListener() {
			public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
				calls.add(direction + " " + position);
			}
		});
		View row = lv.getChildAt(1);
		float y = (row.getTop() + row.getBottom()) / 2f;
		swipe(lv, 10, y, 50, y, 1000);
		assertEquals(0, calls.size());
		swipe(lv, 10, y, 300, y, 300);
		assertEquals(Arrays.asList("RIGHT 1"), calls);
	}

	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void show(ListView lv) {
		lv.setAdapter(new ArrayAdapter<String>(lv.getContext(), android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		((Activity) lv.getContext()).setContentView(lv);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Down at (x0, y0), four moves to (x1, y1) and up, over ms milliseconds. */
	private static void swipe(View v, float x0, float y0, float x1, float y1, long ms) {
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, 4) / 4f;
			MotionEvent e = MotionEvent.obtain(0, ms * Math.min(i, 4) / 4, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
