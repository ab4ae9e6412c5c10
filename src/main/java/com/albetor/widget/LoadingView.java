/*
 * An overlay with an image that spins once around its vertical axis while loading. loading shows
 * the inflated layout and starts a 500 ms rotationY animation from 0 to 360 degrees. loaded clears
 * the image's view animation and hides the layout.
 */
package com.albetor.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.albetor.R;

@SuppressLint("NewApi") public class LoadingView extends LinearLayout{
	
	private View view;
	private View loadimg;
	public LoadingView(Context context) {
		super(context);
		init(context);
	}
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void loading(){
		view.setVisibility(View.VISIBLE);
		rotateyAnimRun(loadimg);
	}
	
	public void loaded(){
		loadimg.clearAnimation();
		view.setVisibility(View.GONE);
	}
	
	private void init(Context context){
		// Inflating with this view as root attaches the layout and returns this view, so view and
		// the LoadingView itself are the same object.
		view = LayoutInflater.from(context).inflate(R.layout.loadingview, this);
		loadimg = view.findViewById(R.id.loadimg);
	}
		
	 private void rotateyAnimRun(View view) {
	        ObjectAnimator.ofFloat(view, "rotationY", 0.0F, 360.0F)
	                .setDuration(500)
	                .start();
	    }
}
