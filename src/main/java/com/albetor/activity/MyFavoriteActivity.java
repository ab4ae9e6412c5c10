/*
 * Lists the logged-in user's favorites in a pull-to-refresh list. Each onResume and each pull
 * refresh calls reqFavorite, which fetches with the stored token and member id and rebuilds the
 * list shared with the adapter. The flag field picks the path. The first load runs with the
 * executor's default dialog and sets flag once it succeeds. After that, and on every pull, the
 * request runs with no dialog and stops the refresh header whether it succeeds, fails or errors.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.adapter.FavoriteAdapter;
import com.albetor.db.UserDB;
import com.albetor.model.FavoriteModel;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.FavoriteRequest;
import com.albetor.response.FavoriteResponse;
import com.albetor.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {

	private TextView titleTv;
	private Button backBtn;
	private XListView xListView;
	private List<FavoriteModel> list;
	private FavoriteAdapter adapter;
	private Handler mHandler;
	private ImageView xuxian;
	/**
	 * False until a load succeeds or a pull starts; while it is true, loads take the hidden-dialog
	 * path that stops the refresh header.
	 */
	private boolean flag = false;//标记是否为XListView下拉刷新
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_favorite);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loading here, not in onCreate, refreshes the list every time the screen comes back.
		reqFavorite();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		titleTv=(TextView)findViewById(R.id.tv_top_title);
		titleTv.setText("我的收藏");
		backBtn=(Button)findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		xListView=(XListView)findViewById(R.id.favorite_xListView);
		list = new ArrayList<FavoriteModel>();
		adapter = new FavoriteAdapter(this, list);
		xListView.setAdapter(adapter);
		// Only pull refresh is enabled; load more is turned off.
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		mHandler = new Handler();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 收藏请求
	 */
	private void reqFavorite(){
		UserDB userDB=new UserDB(this);
		// A logged-in user must be stored, since its token and member id are read straight from
		// the lookup.
		String access_token=userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String memid=userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		FavoriteRequest request = new FavoriteRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);
		if (flag) {
			DialogTaskExcutor.executeTask(MyFavoriteActivity.this,
					request,
					new DialogTaskExcutor.TaskResultPicker() {
						@Override
						public void doStuffWithCorrectResult(Object result) {
							FavoriteResponse favoriteResponse=(FavoriteResponse)result;
							// The list always starts with one entry whose fields are all null,
							// followed by the diaries in response order; for 3 diaries the adapter
							// gets 4 rows.
							FavoriteModel favoriteModel = new FavoriteModel(null, null, null, null, null, null, null, null);
							list.clear();
							list.add(favoriteModel);
							for (int i = 0; i < favoriteResponse.getData().getDiaries().size(); i++) {
								FavoriteModel favorite = favoriteResponse.getData().getDiaries().get(i);
								list.add(favorite);
							}
							adapter.notifyDataSetChanged(); //数据更新
								xListView.stopRefresh();
								// The refresh label shows the moment the data arrived, formatted
								// by getStringToday.
								xListView.setRefreshTime(MyFavoriteActivity.getStringToday());
						}

						// A failed refresh also stops the refresh header, leaving the list as it was.
						@Override
						public void doStuffWithIncorrectResult(String msg, BaseHttpRequest req) {
							super.doStuffWithIncorrectResult(msg, req);
							xListView.stopRefresh();
						}

						@Override
						public void onError(Integer error) {
							super.onError(error);
							xListView.stopRefresh();
						}
					}, DialogTask.DialogMode.HIDDEN);
		}else{
			DialogTaskExcutor.executeTask(MyFavoriteActivity.this,
					request,
					new DialogTaskExcutor.TaskResultPicker() {
						@Override
						public void doStuffWithCorrectResult(Object result) {
							FavoriteResponse favoriteResponse=(FavoriteResponse)result;
							FavoriteModel favoriteModel = new FavoriteModel(null, null, null, null, null, null, null, null);
							list.clear();
							list.add(favoriteModel);
							adapter.notifyDataSetChanged();
							for (int i = 0; i < favoriteResponse.getData().getDiaries().size(); i++) {
								FavoriteModel favorite = favoriteResponse.getData().getDiaries().get(i);
								list.add(favorite);
								adapter.notifyDataSetChanged();
							}
							// Set only after a successful first load, so later loads take the
							// hidden path.
							flag = true;
						}
					});
		}
	}
	
	/**
	 * 获取当前的日期
	 */
	 @SuppressLint("SimpleDateFormat")
	public static String getStringToday() {
		Date currentTime = new Date();
		// Formats the current local time as year-month-day hours:minutes:seconds on a 24-hour
		// clock, with a new formatter on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	/** 
	 * 下拉刷新时调用接口方法
	 */
	public void onRefresh() {
		// Forces the hidden path, so the refresh header is stopped when the request ends.
		flag = true;
		reqFavorite();
	}

	/**
	 * 下拉加载更多时调用接口方法
	 */
	public void onLoadMore() {
		// Posts an empty task after 2000 ms; nothing is loaded.
		mHandler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 2000);
	}
}
