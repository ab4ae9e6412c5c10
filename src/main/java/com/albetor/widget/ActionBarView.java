/*
 * A floating icon that the user can drag around a full-screen layout and that slides to the nearer
 * side edge when released. The icon starts in a home rectangle at the right edge, with its bottom
 * at three fifths of the screen height; initView and MenuLayout compute this rectangle from the
 * screen size. onTouchEvent moves the icon by laying it out directly. An up at the exact down
 * point counts as a tap and calls the PerClick callback; any other release hands off to goBack,
 * which animates the left edge toward a side margin. The canl flag links a tap with onLayout.
 */
package com.albetor.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetor.AppConfigure;
import com.albetor.R;
import com.albetor.utils.DensityUtil;
import com.albetor.utils.LogUtil;

@SuppressLint("NewApi") public class ActionBarView extends LinearLayout {
	public static final String TAG = "ActionBarView";

	private View.OnClickListener ivlistener = null;
	
	private int rxpx = 5;
	private int x;
	private int y;
	private int startx;
	private int starty;
	private ImageView iv;
	/**
	 * Offset from the icon's top-left corner to the finger at ACTION_DOWN, kept so the icon does
	 * not jump under the finger while it is dragged.
	 */
	private int deltaX;
	private int deltaY;
	private AlphaAnimation animaVisible;
    private AlphaAnimation animaGon;
    private int SIZE;
    private int PaddingRL;
    private int scrW;
    private int scrH;
    /**
     * Home rectangle set by MenuLayout. With a 1080x1920 screen and a SIZE of 105 px it is 975,
     * 1047, 1080, 1152.
     */
    private int l, t, r, b;
    
	public ActionBarView(Context context) {
		super(context);
		initView();
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi") public ActionBarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	@SuppressLint("NewApi") protected void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		// Lays the icon out in the saved home rectangle instead of the bounds passed in, and only
		// while canl is true, so a tap that cleared canl leaves the icon where it is.
		LogUtil.i(TAG, "onLayout    " + l + "  " + t + "  "
				+ r + "  " + b);
		if(canl)
		iv.layout(l, t, r, b);
	}

	@Override
	@SuppressLint("NewApi") public boolean onTouchEvent(MotionEvent event) {
		x = (int) event.getX();
		y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for a down outside the icon leaves the gesture unconsumed, so the
			// moves and up of that gesture do not reach this view.
			if (!isContains(x, y))
				return false;
			canl = true;
			startx = x;
			starty = y;
			LogUtil.i(TAG, "ACTION_DOWN");
			deltaX = x - iv.getLeft();
			deltaY = y - iv.getTop();
			// falls through: the icon is laid out at the touch position as well
		case MotionEvent.ACTION_MOVE:
			LogUtil.i(TAG, "ACTION_MOVE");
			// These locals shadow the home fields l, t, r and b, so dragging never changes the
			// home rectangle. Example: with the icon's left at 975, a down at x 1000 gives deltaX
			// 25, and a move to x 600 lays the icon at left 575.
			int l = x - deltaX;
			int t = y - deltaY;
			int r = l + SIZE;
			int b = t + SIZE;
			LogUtil.i(TAG, "ACTION_MOVE    " + l + "  " + t + "  " + r + "  "
					+ b);
			iv.layout(l, t, r, b);
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.i(TAG, "ACTION_UP");
			// A tap needs the up to land on the same integer pixel as the down, so any movement at
			// all counts as a drag. Clearing canl keeps the next onLayout from moving the icon
			// back home, and pclick must be set before the first tap.
			if (startx == x && starty == y) {
				LogUtil.i(TAG, "IV  CLICK");
				canl = false;
				pclick.clickIV();
				return true;
			}
			goBack();
			break;
		}
		return true;
	}

	/**
	 * Animates only the left edge over 200 ms and keeps the top where the drag left it. If the
	 * left edge is past half the screen width, it goes to l - PaddingRL, which puts the right edge
	 * PaddingRL from the screen edge; otherwise it goes to PaddingRL. With scrW 1080, a left of
	 * 600 goes right and a left of 400 goes left.
	 */
	private void goBack() {
		final int left = iv.getLeft();
		final int top = iv.getTop();
		if(scrW/2 < left){
			ValueAnimator vAnimator = ValueAnimator.ofInt(left, l-PaddingRL);
	        vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
	        	
	            @Override  
	            public void onAnimationUpdate(ValueAnimator animation) {  
	                int left = (Integer) animation.getAnimatedValue();
	                iv.layout(left, top, left + SIZE, top
	                        + SIZE);
	            }  
	        });  
	        vAnimator.setDuration(200);  
	        vAnimator.start();
		}else{
			ValueAnimator vAnimator = ValueAnimator.ofInt(left, PaddingRL);
	        vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
	        	
	            @Override  
	            public void onAnimationUpdate(ValueAnimator animation) {  
	                int left = (Integer) animation.getAnimatedValue();
	                iv.layout(left, top, left + SIZE, top
	                        + SIZE);
	            }  
	        });  
	        vAnimator.setDuration(200);  
	        vAnimator.start();
		}
		
	}

	/**
	 * Bounds are inclusive on all four sides and use the icon's current position, so a dragged
	 * icon is hit where it now is.
	 */
	private boolean isContains(int x, int y) {
		return iv.getLeft() <= x && iv.getRight() >= x && iv.getTop() <= y
				&& iv.getBottom() >= y;
	}

	/**
	 * SIZE, PaddingRL and the screen size must be set before MenuLayout runs, and the layout must
	 * be inflated before iv is looked up. The home position comes from AppConfigure's screen size,
	 * not from this view's measured size.
	 */
	private void initView() {
		initAnima();
		SIZE = DensityUtil.dip2px(getContext(), 35);
		PaddingRL = DensityUtil.dip2px(getContext(), 10);
		scrW = AppConfigure.getInstantce(getContext()).getScreenW();
		scrH = AppConfigure.getInstantce(getContext()).getScreenH();
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.actionbarviewlayout, this);
		iv = (ImageView) root.findViewById(R.id.iv);
		MenuLayout();
	}

	// 布局默认的位置
	private void MenuLayout() {
		l = scrW - SIZE;
		t = scrH * 3 / 5 - SIZE;
		r = scrW;
		b = scrH * 3 / 5;
		iv.layout(scrW - SIZE, scrH * 3 / 5 - SIZE, scrW, scrH * 3 / 5);
	}

	public void setIvlistener(View.OnClickListener ivlistener) {
		// A null listener is ignored, which leaves any earlier listener in place.
		if (null != ivlistener)
			this.iv.setOnClickListener(ivlistener);
	}

	/**
	 * The alpha animations do not change the icon's visibility property, so isContains still
	 * matches touches on a faded icon.
	 */
	public void setIvVisible(int visible) {
		// Any value other than View.VISIBLE fades the icon out.
		if (View.VISIBLE == visible) {
			iv.setAnimation(animaVisible);
			iv.startAnimation(animaVisible);
		} else {
			iv.setAnimation(animaGon);
			iv.startAnimation(animaGon);
		}
	}

	private void initAnima() {
		// 显示
		animaVisible = new AlphaAnimation(0f, 1.0f);
		// Fill-after keeps the end alpha once the 200 ms animation finishes.
		animaVisible.setFillAfter(true);
		animaVisible.setDuration(200);
		// 隐藏
		animaGon = new AlphaAnimation(1.0f, 0f);
		animaGon.setFillAfter(true);
		animaGon.setDuration(200);
	}
	
	/**
	 * Receives a tap on the icon, as detected in onTouchEvent's ACTION_UP branch.
	 */
	public interface PerClick{
		void clickIV();
	}
	
	PerClick pclick;
	
	public void setPclick(PerClick pclick){
		this.pclick = pclick;
	}
	/**
	 * True at start and set again on each ACTION_DOWN inside the icon; it is false only between a
	 * tap and the next touch-down on the icon.
	 */
	boolean canl = true;
}
