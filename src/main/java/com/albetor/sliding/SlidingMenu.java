/*
 * One float, offset, the content's x shift, drives everything. slideTo animates it, and each
 * animation frame, each drag step and the constructor pass through setOffset, which clamps it by
 * mode and menu widths, moves the content and sets menu visibility; dispatchDraw paints the fade
 * and shadow from it. onInterceptTouchEvent decides at ACTION_DOWN whether the gesture may slide
 * or close a menu, and on moves whether it has become a drag. onTouchEvent follows the finger and,
 * on release, snaps to a resting state.
 */
package com.albetor.sliding;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A content view over two menus: the left menu (the "behind" view) and the right, secondary one.
 * The content slides right by the left menu's width to show it, or left by the secondary width to
 * show the right menu; a menu not being shown stays invisible. While a menu shows, a tap on the
 * content closes it; dragging the content from its edge margin slides it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;

	private FrameLayout behind, secondary, above;
	private int mode = LEFT, touchMode = TOUCHMODE_MARGIN, shadowWidth, margin, slop;
	private boolean slidingEnabled = true, dragging, tracking, closeOnTap;
	private Drawable shadow;
	/**
	 * offset is in px, positive while the left menu shows and negative for the right one; downX,
	 * downY and downOffset are snapshots taken at ACTION_DOWN.
	 */
	private float fade, offset, downX, downY, downOffset;
	private ValueAnimator animator;
	private final Paint fadePaint = new Paint();

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		secondary = new FrameLayout(context);
		above = new FrameLayout(context);
		// Added in this order so above draws last, on top of both menus; both menus start 0 px
		// wide, so neither can open until a width is set.
		addView(behind, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondary, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		// Runs the visibility rules once so both menus start invisible.
		setOffset(0);
	}

	public void setContent(View v) {
		above.removeAllViews();
		above.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int res) {
		secondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondary, true);
	}

	public void setBehindWidthRes(int res) {
		behind.getLayoutParams().width = getResources().getDimensionPixelSize(res);
		behind.requestLayout();
	}

	public void setSecondaryBehindWidthRes(int res) {
		secondary.getLayoutParams().width = getResources().getDimensionPixelSize(res);
		secondary.requestLayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
		showContent();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setSlidingEnabled(boolean b) {
		slidingEnabled = b;
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int res) {
		shadow = getResources().getDrawable(res);
		invalidate();
	}

	/** How dark (0..1) a menu is while the content still covers it; it lightens as it opens. */
	public void setFadeDegree(float f) {
		fade = f;
		invalidate();
	}

	public void showMenu() {
		if (mode != RIGHT) slideTo(behind.getLayoutParams().width);
	}

	public void showSecondaryMenu() {
		if (mode != LEFT) slideTo(-secondary.getLayoutParams().width);
	}

	public void showContent() {
		slideTo(0);
	}

	/** Closes whichever menu shows, else opens the left one. */
	public void toggle() {
		if (offset != 0) showContent();
		else showMenu();
	}

	private void slideTo(float target) {
		if (animator != null) animator.cancel();
		// The old animator is cancelled first so two never write offset at once, and the new one
		// starts from the current offset, so there is no jump.
		animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Float) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(float x) {
		// Bounds by mode: LEFT with a 200 px menu allows 0..200, RIGHT with a 150 px menu allows
		// -150..0, and LEFT_RIGHT allows -150..200.
		float min = mode == LEFT ? 0 : -secondary.getLayoutParams().width;
		float max = mode == RIGHT ? 0 : behind.getLayoutParams().width;
		offset = Math.max(min, Math.min(max, x));
		above.setTranslationX(offset);
		// An invisible menu gets no touches, so only the side the content has uncovered can react.
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		secondary.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (offset == 0) return;
		int w = getWidth(), h = getHeight();
		float menu = offset > 0 ? behind.getLayoutParams().width : secondary.getLayoutParams().width;
		fadePaint.setColor(0xFF000000);
		// Alpha falls as the menu opens: fade 0.4, a 200 px menu and offset 50 give 255 * 0.4 *
		// 0.75 = 76, and at offset 200 it is 0. setAlpha must follow setColor, which resets alpha.
		fadePaint.setAlpha((int) (255 * fade * (1 - Math.abs(offset) / menu)));
		if (offset > 0) canvas.drawRect(0, 0, offset, h, fadePaint);
		else canvas.drawRect(w + offset, 0, w, h, fadePaint);
		if (shadow == null || shadowWidth == 0) return;
		// The shadow is drawn left of the content's edge; for the right menu it is mirrored.
		float edge = offset > 0 ? offset : w + offset;
		canvas.save();
		// Mirroring around the edge puts the shadow to the right of the content's right edge, over
		// the exposed right menu.
		if (offset < 0) canvas.scale(-1, 1, edge, 0);
		shadow.setBounds((int) edge - shadowWidth, 0, (int) edge, h);
		shadow.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			boolean onContent = x >= offset && x <= getWidth() + offset;
			// From a closed state only a press within margin of either edge may start a drag;
			// while a menu shows, any press on the content may.
			tracking = slidingEnabled && onContent && (offset != 0 || (touchMode == TOUCHMODE_MARGIN && (x < margin || x > getWidth() - margin)));
			// A tap on the content while a menu shows closes it.
			closeOnTap = offset != 0 && onContent;
			return closeOnTap;
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX;
			// The move must pass the slop and be more horizontal than vertical, so vertical
			// scrolling in the content still works.
			if (tracking && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) dragging = true;
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return tracking || closeOnTap;
		case MotionEvent.ACTION_MOVE:
			// Once this view handles the gesture itself, onInterceptTouchEvent is no longer
			// called, so the drag check is run here by hand.
			if (!dragging) onInterceptTouchEvent(ev);
			if (dragging) setOffset(downOffset + ev.getX() - downX);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps by half width: with a 200 px left menu, an offset of 120 opens it and
			// 80 closes it.
			if (!dragging) {
				if (closeOnTap) showContent();
			} else if (offset > behind.getLayoutParams().width / 2) showMenu();
			else if (-offset > secondary.getLayoutParams().width / 2) showSecondaryMenu();
			else showContent();
			dragging = false;
			break;
		}
		return true;
	}
}
