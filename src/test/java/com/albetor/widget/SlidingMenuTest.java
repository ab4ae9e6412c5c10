package com.albetor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.sliding.SlidingFragmentActivity;
import com.albetor.sliding.SlidingMenu;

/** Job 3: the left and right menus slide in and out, and fragments go into their containers. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/** Set up as MainActivity sets up its menus. */
	public static class Host extends SlidingFragmentActivity {
		TextView content;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(content = new TextView(this));
			SlidingMenu sm = getSlidingMenu();
			sm.setMode(SlidingMenu.LEFT_RIGHT);
			sm.setBehindWidthRes(R.dimen.left_menu_width);
			sm.setSecondaryMenu(R.layout.menu_right);
			sm.setSecondaryBehindWidthRes(R.dimen.right_menu_width);
			setBehindContentView(R.layout.left_menu_frame);
			getSupportFragmentManager().beginTransaction().add(R.id.menu_right_frame, new Page()).commit();
			getSupportFragmentManager().beginTransaction().add(R.id.id_left_menu_frame, new Page()).commit();
		}
	}

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new TextView(getActivity());
		}
	}

	@Test
	public void opensAndClosesBothMenus() {
		Host a = Robolectric.buildActivity(Host.class).setup().get();
		View left = a.findViewById(R.id.id_left_menu_frame), right = a.findViewById(R.id.menu_right_frame);
		assertEquals(1, ((ViewGroup) left).getChildCount());
		assertEquals(1, ((ViewGroup) right).getChildCount());
		int lw = a.getResources().getDimensionPixelSize(R.dimen.left_menu_width);
		int rw = a.getResources().getDimensionPixelSize(R.dimen.right_menu_width);
		View above = (View) a.content.getParent();
		assertFalse(left.isShown() || right.isShown());

		a.showMenu();
		slide();
		assertTrue(left.isShown());
		assertFalse(right.isShown());
		assertEquals(lw, above.getTranslationX(), 0);
		assertEquals(lw, left.getWidth());
		a.toggle();
		slide();
		assertFalse(left.isShown());
		assertEquals(0, above.getTranslationX(), 0);

		a.showSecondaryMenu();
		slide();
		assertTrue(right.isShown());
		assertFalse(left.isShown());
		assertEquals(-rw, above.getTranslationX(), 0);
		a.showContent();
		slide();
		assertFalse(right.isShown());
	}

	private static void slide() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
