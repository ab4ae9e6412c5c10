package com.albetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows follow a sideways swipe; a row swiped past half the list's width (or flung)
 * is reported to the RemoveListener, which removes it from the adapter. A shorter swipe puts the
 * row back.
 */
public class SlideCutListView extends ListView {

	public enum RemoveDirection {
		RIGHT, LEFT
	}

	public interface RemoveListener {
		public void removeItem(RemoveDirection direction, int position);
	}

	private RemoveListener removeListener;
	/**
	 * position and row are the row under ACTION_DOWN. row is null when the touch hit no row.
	 */
	private int position, slop;
	private float downX, downY;
	private long downTime;
	private View row;
	private boolean sliding;

	public SlideCutListView(Context context) {
		this(context, null);
	}

	public SlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downTime = ev.getEventTime();
			position = pointToPosition((int) downX, (int) downY);
			// The child index is the adapter position minus the first visible position.
			row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			sliding = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSlide(ev)) {
			// Intercepting takes the gesture from the row's children, and the rest goes to
			// onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * True once the finger has gone sideways from a row; then the list stops scrolling and the row
	 * forgets its press.
	 */
	private boolean startsSlide(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (!sliding && row != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			sliding = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// The cancel goes to ListView itself, ending its press and scroll for this gesture.
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) startsSlide(ev);
		// Without a sideways slide, the list scrolls and clicks as usual.
		if (!sliding) return super.onTouchEvent(ev);
		float dx = ev.getX() - downX;
		if (action == MotionEvent.ACTION_MOVE) {
			// A negative scroll moves the content with the finger: dx = 40 scrolls to -40, showing
			// the row 40 px to the right.
			row.scrollTo((int) -dx, 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			sliding = false;
			row.scrollTo(0, 0);
			// Past half the width, or faster than two widths a second.
			boolean out = Math.abs(dx) > getWidth() / 2 || Math.abs(dx) * 1000 > 2 * getWidth() * Math.max(1, ev.getEventTime() - downTime);
			// A CANCEL only puts the row back and removes nothing.
			if (action == MotionEvent.ACTION_UP && out && removeListener != null)
				removeListener.removeItem(dx > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT, position);
		}
		return true;
	}
}
