package com.albetor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.model.DeskObjModel;
import com.albetor.widget.pagesliding2.HomeItemClickListener;
import com.albetor.widget.pagesliding2.MinPagedDragDropAdapter;
import com.albetor.widget.pagesliding2.PagedDragDropGrid;

/** Jobs 4-6: the desk grid pages its icons, opens one on a tap, and in edit mode moves and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class DeskGridTest {
	private final List<DeskObjModel> desk = new ArrayList<DeskObjModel>();
	private PagedDragDropGrid grid;
	private ViewGroup pages;
	private DeskObjModel opened;

	@Before
	public void setUp() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AppConstants.gridimgw = 40;
		for (int i = 1; i <= 10; i++) {
			DeskObjModel m = new DeskObjModel();
			m.setAid("" + i);
			m.setName("app" + i);
			desk.add(m);
		}
		// as MainFragment.initPageGrid does
		grid = new PagedDragDropGrid(a);
		a.setContentView(grid);
		MinPagedDragDropAdapter adapter = new MinPagedDragDropAdapter(a, grid, desk, new Handler(Looper.getMainLooper()));
		adapter.setItemClickListener(new HomeItemClickListener() {
			@Override
			public void onClick(DeskObjModel m) {
				opened = m;
			}
		});
		grid.setAdapter(adapter);
		grid.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		pages = (ViewGroup) grid.getChildAt(0);
	}

	@Test
	public void pagesTenAsNinePlusOneAndOpensOnTap() {
		assertEquals(10, pages.getChildCount());
		int w = grid.getWidth();
		assertTrue(pages.getChildAt(8).getRight() <= w);
		assertTrue(pages.getChildAt(9).getLeft() >= w);
		assertEquals(2 * w, pages.getWidth());
		item(3).performClick();
		assertSame(desk.get(3), opened);
	}

	@Test
	public void editModeMovesByDragAndDeletesByBadge() {
		DeskObjModel first = desk.get(0), fifth = desk.get(4), last = desk.get(9);
		View from = pages.getChildAt(0), to = pages.getChildAt(4);
		touch(MotionEvent.ACTION_DOWN, from);
		item(0).performLongClick();
		for (int i = 0; i < 10; i++) assertEquals(View.VISIBLE, pages.getChildAt(i).findViewById(R.id.delimg).getVisibility());
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
		assertSame(fifth, desk.get(0));
		assertSame(first, desk.get(4));
		assertTrue(grid.isCloseShow());

		pages.getChildAt(9).findViewById(R.id.delimg).performClick();
		assertEquals(9, desk.size());
		assertFalse(desk.contains(last));
		assertEquals(9, pages.getChildCount());

		grid.setCloseInVisible();
		assertEquals(View.INVISIBLE, pages.getChildAt(0).findViewById(R.id.delimg).getVisibility());
		item(0).performClick();
		assertSame(fifth, opened);
	}

	private View item(int i) {
		return ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
	}

	private void touch(int action, View at) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, (at.getLeft() + at.getRight()) / 2f, (at.getTop() + at.getBottom()) / 2f, 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
	}
}
