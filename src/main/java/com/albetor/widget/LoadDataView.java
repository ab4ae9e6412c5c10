/*
 * A full-area overlay that shows either a swinging loading icon or a message panel for failure or
 * empty data. startLoading makes it visible, starts the animation and keeps the reload callback.
 * loadResult records the outcome, hides the overlay on success or shows the message panel
 * otherwise, and stops the animation. A tap on the view restarts loading and calls reLoad only
 * while the last result is LOADFAIL and a callback is set.
 */
package com.albetor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetor.R;

@SuppressLint("NewApi")
public class LoadDataView extends LinearLayout {
	
	private LayoutInflater layoutInflater;
	private View loadingView;
	private View loadFailView;
	private Context mContext;
	private ImageView redataBtn;
	private ImageView loadingProcessView;
	private TextView loadFailTipView;
	public final static int TYPE_LOADSUCCESS = 1;
	public final static int TYPE_LOADSUCCESS_NODATA = 2;
	public final static int TYPE_LOADFAIL = 3;
	/**
	 * Starts as LOADSUCCESS, so taps do nothing until a failure is reported.
	 */
	private LoadResultMode resultMode = LoadResultMode.LOADSUCCESS;
	
	View view;
	
	public LoadDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init(){
		layoutInflater = (LayoutInflater) mContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 view = layoutInflater.inflate(R.layout.loaddata, this);
		redataBtn = (ImageView) view.findViewById(R.id.load_faile_icon);
		loadingView = view.findViewById(R.id.loading);
		loadFailView = view.findViewById(R.id.load_faile);
		loadingProcessView = (ImageView) view.findViewById(R.id.loading_progress);
		loadFailTipView = (TextView) view.findViewById(R.id.load_faile_msg);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// LOADNODATA shows the same panel and icon, but a tap does not reload because only
				// LOADFAIL passes this check.
				if(null!=callback&&resultMode ==  LoadResultMode.LOADFAIL){
					setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.VISIBLE);
					loadingProcessView.startAnimation(anim);
					loadFailView.setVisibility(View.GONE);
					callback.reLoad();
				}
			}
		});
		// 设置摇摆动画 
				   CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
				  // The icon rotates up to 40 degrees about its bottom centre.
				  // CycleInterpolator(2) swings it there and back twice in each 5000 ms run, with
				  // a 500 ms start offset, and the run repeats 5 more times. anim must be built
				  // here because startLoading and the click handler both use it.
				  anim = new RotateAnimation(0f, 40, Animation.RELATIVE_TO_SELF, 0.5f,
				    Animation.RELATIVE_TO_SELF, 1);
				  anim.setStartOffset(500);
				  anim.setDuration(5000);
				  anim.setRepeatCount(5);
				  anim.setInterpolator(cycleInterpolator);
				  
	}
	private ReLoadCallBack callback;
	private Animation anim;
	
	public void startLoading(ReLoadCallBack mCallback){		
		setVisibility(View.VISIBLE);
		loadingProcessView.startAnimation(anim);
		loadingView.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.GONE);
		// A later call replaces the callback, and passing null makes taps after a failure do
		// nothing.
		this.callback = mCallback;
	}
	
	
	public void loadResult(LoadResultMode mResultMode){
		this.resultMode = mResultMode;
		if(mResultMode == LoadResultMode.LOADSUCCESS ){
			setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
			redataBtn.setVisibility(View.GONE);
		}else if(mResultMode == LoadResultMode.LOADNODATA){
			setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
			redataBtn.setVisibility(View.VISIBLE);
			loadFailTipView.setText("暂无数据");
		}else if(mResultMode == LoadResultMode.LOADFAIL){
			setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
			redataBtn.setVisibility(View.VISIBLE);
			loadFailTipView.setText("加载失败,点击屏幕重新加载");
		}
		// This runs for every mode, so any reported result stops the loading animation.
		loadingProcessView.clearAnimation();
		
	}
	
	public interface ReLoadCallBack{
		/**
		 * 重新加载数据
		 */
		public void reLoad();
	}
	
	public enum LoadResultMode{
		/**
		 * 加载成功
		 */
		LOADSUCCESS,
		/**
		 * 加载成功，无数据记录
		 */
		LOADNODATA,
		/**
		 * 加载失败
		 */
		LOADFAIL,
	}
	

}
