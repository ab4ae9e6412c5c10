/*
 * Shows one category's list of light apps in a pull-to-refresh list and pages through results
 * fetched from the server. Each fetched list is stored in the hosting LightAppActivity's map under
 * the category id. A fragment built again for the same category shows the stored list and does not
 * request it again. The fields page, shownpage and nextpage hold the page being asked for, the
 * page last shown and the next value the server sent, and a failed request sets page back to
 * shownpage. While the view exists, a broadcast receiver redraws rows when an app is added or
 * commented on elsewhere.
 */
package com.albetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.activity.AppDetailActivity;
import com.albetor.activity.LightAppActivity;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.model.ApplistModel;
import com.albetor.model.Category;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.LightAppListRequest;
import com.albetor.response.LightAppListResponse;
import com.albetor.utils.AppUtil;
import com.albetor.utils.StringUtil;
import com.albetor.widget.LoadDataView;
import com.albetor.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

@SuppressLint({ "ValidFragment", "NewApi" })
public class PageFragment extends Fragment implements XListView.IXListViewListener {
	public static final String TAG = "PageFragment";
	Activity activity;
	Handler handler = new Handler();
	private XListView xlistview;
	private LoadDataView loadview;
	private RelativeLayout empty;
	private PageFragmentAdapterN1 adapter;
	// Page number sent with the next request: onRefresh sets it to 1 and onLoadMore increments it,
	// each before calling reqAppList.
	int page = 1;
	// The page that the list shows, and the next page value that came with it (0 when none is left).
	private int shownpage = 1, nextpage = 1;
	// Supplies the cid sent with each request and the key into the activity's map of stored lists.
	private Category model;
	private View animav;
	private RelativeLayout pagef_relative;
	private LinearLayout linearcontent;
	// Tab position, read only in log messages.
	private int position;

	// The system re-creates a fragment through this constructor; onCreateView then takes the
	// category's id from the saved state.
	public PageFragment() {
	}

	// The category and tab position come in through this constructor, not through arguments.
	public PageFragment(Category model, int position) {
		this.model = model;
		this.position = position;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view re-created from saved state goes on from the page it showed.
		if (savedInstanceState != null) {
			// A fragment built through the empty constructor has no category, so one is made that
			// holds just the saved id.
			if (model == null) {
				model = new Category();
				model.setCid(savedInstanceState.getString("cid"));
			}
			// Both page and shownpage take the saved page. For example, a fragment saved after
			// showing page 3 restores page 3, so the next load-more asks for page 4.
			page = shownpage = savedInstanceState.getInt("page");
			nextpage = savedInstanceState.getInt("nextpage");
		}
		IntentFilter inf = new IntentFilter();
		inf.addAction(AppDetailActivity.ACTION_LOCAL_ADD);
		inf.addAction(AppDetailActivity.ACTION_COMMENT);
			// The receiver is registered on the activity, so it hears both AppDetailActivity
			// actions for as long as this view exists.
			activity.registerReceiver(receiver, inf);
		View view = inflater.inflate(R.layout.pagefragment, null);
		initView(view);
		Handler h = new Handler();
		// initData runs 100 ms later on this thread's looper, after initView has set up loadview,
		// xlistview and adapter, which corrApplist uses.
		h.postDelayed(new Runnable() {
			public void run() {
				initData();
			}
		},100);
		
		Log.e(TAG, "PageFragment  onCreateView "+position);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PageFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PageFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "PageFragment onDestroy "+position);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "PageFragment  onActivityCreated "+position);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e(TAG, "PageFragment  onConfigurationChanged "+position);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(TAG, "PageFragment  onDestroyView "+position);
		// This pairs with the registerReceiver call in onCreateView, once per view.
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e(TAG, "PageFragment  onSaveInstanceState "+position);
		// Only the category id is saved, not the list; the list itself stays in the activity's
		// map.
		outState.putString("cid", model.getCid());
		// These two values come back in onCreateView as page, shownpage and nextpage.
		outState.putInt("page", page);
		outState.putInt("nextpage", nextpage);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e(TAG, "PageFragment  onStop "+position);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


	// Refreshes one row when another screen reports that an app was added or commented on. Rows
	// are matched by the KEY_AID extra against the cached list, and nothing
	// happens while that list is empty or null.
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String aid = intent.getStringExtra(AppDetailActivity.KEY_AID);
			if (AppDetailActivity.ACTION_LOCAL_ADD.equals(intent.getAction())) {
				if (!StringUtil.isNULLorEmpty(cache)) {
					for (int i = 0; i < cache.size(); i++) {
						ApplistModel.AppModel m = cache.get(i);
						// For each matching row, the adapter gets a freshly read default desk key
						// and the cached list, and then redraws.
						if (m.getAid().equals(aid)) {
							adapter.setMapkey(AppUtil.getInstance(activity)
									.getDefDeskKey());
							adapter.setList(cache);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} else if (AppDetailActivity.ACTION_COMMENT.equals(intent.getAction())) {
				if (!StringUtil.isNULLorEmpty(cache)) {
					for (int i = 0; i < cache.size(); i++) {
						ApplistModel.AppModel m = cache.get(i);
						if (m.getAid().equals(aid)) {
							// The comment count is held as a string and a blank count counts as 0,
							// so "" becomes "1" and "7" becomes "8". The change is made on the
							// cached model, which is also the one stored in the activity's map.
							int c = 0;
							if (StringUtil.isNullWithTrim(m.getComment())) {
								c = 0;
							} else {
								c = Integer.parseInt(m.getComment());
							}
							c += 1;
							m.setComment(c + "");
							adapter.setMapkey(AppUtil.getInstance(activity)
									.getDefDeskKey());
							adapter.setList(cache);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		}
	};
	// The list the adapter shows. After corrApplist it is the same object stored in the activity's
	// map under this cid, so edits to it also change the stored data.
	private ArrayList<ApplistModel.AppModel> cache;

	// Uses the activity's stored list for this category if there is one; otherwise it asks the
	// server for page 1.
	private void initData() {
		@SuppressWarnings("unchecked")
		Map<String, ArrayList<ApplistModel.AppModel>> mapdata = ((LightAppActivity) activity)
				.getMapdata();
		if (mapdata.containsKey(model.getCid())) {
			// With page still 1, corrApplist stores and shows this list again. With a restored
			// page above 1, it takes the append branch, meets this same list and only redisplays
			// it.
			corrApplist(mapdata.get(model.getCid()), nextpage);
		} else {
			// Nothing is held for it (a new activity), so its list starts again from page 1.
			page = 1;
			reqAppList();
		}
	}

	private void initView(View view) {
		loadview = (LoadDataView) view.findViewById(R.id.loadview);
		// The loading view shows progress at once, and its reload callback asks again for the
		// current page.
		loadview.startLoading(new LoadDataView.ReLoadCallBack() {
			@Override
			public void reLoad() {
				reqAppList();
			}
		});

		pagef_relative = (RelativeLayout) view
				.findViewById(R.id.pagef_relative);
		
		animav = view.findViewById(R.id.animav);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		xlistview.setVerticalScrollBarEnabled(false);
		adapter = new PageFragmentAdapterN1(activity, AppUtil.getInstance(
				activity).getDefDeskKey());
		xlistview.setAdapter(adapter);

		xlistview.setPullRefreshEnable(true);
		// Load-more starts on; corrApplist turns it off once the server reports a next page of 0.
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
	}

	// Sends page and cid with the default member id and token, with the dialog hidden. A success
	// goes to corrApplist; an incorrect result, an error code or no result each go to failApplist.
	private void reqAppList() {
		Log.i(AppConstants.TAG, "PageFragment\u3000\u3000cid "+model.getCid());
		LightAppListRequest request = new LightAppListRequest();
		request.setPage(page + "");
		request.setCid(model.getCid());
		request.setMemid(AppConstants.DEFUID);
		request.setAccess_token(AppConstants.DEFTOKEN);
		DialogTaskExcutor.executeTask(getActivity(), request,
				new DialogTaskExcutor.TaskResultPicker() {
					@Override
					public void doStuffWithCorrectResult(Object result) {
						LightAppListResponse rsp = (LightAppListResponse) result;
						// next_page comes as a string and is parsed to an int, where 0 means no
						// page follows.
						corrApplist(rsp.getData().getApp_list(), Integer
								.parseInt(rsp.getData().getNext_page()));

					}

					@Override
					public void doStuffWithIncorrectResult(String errorMsg,
							BaseHttpRequest request) {
						super.doStuffWithIncorrectResult(errorMsg, request);
						failApplist();
					}

					@Override
					public void onError(Integer errorCode) {
						super.onError(errorCode);
						failApplist();
					}

					@Override
					public void doStuffWithNoResult() {
						super.doStuffWithNoResult();
						failApplist();
					}
				}, DialogTask.DialogMode.HIDDEN);
	}

	// A failed request leaves the list as it was: the page goes back and the pull ends. A first
	// load that fails offers a reload.
	private void failApplist() {
		page = shownpage;
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		if (cache == null) {
			loadview.loadResult(LoadDataView.LoadResultMode.LOADFAIL);
		}
	}

	// Records the page shown and the next value. It then stores or appends the list and hands the
	// adapter the whole cache.
	private void corrApplist(ArrayList<ApplistModel.AppModel> listapp, int next) {
		loadview.loadResult(LoadDataView.LoadResultMode.LOADSUCCESS);
		// shownpage moves only on success, so failApplist can roll page back to it. For example,
		// with shownpage 2, onLoadMore sets page to 3, and a failure sets it back to 2.
		shownpage = page;
		nextpage = next;
		if (page == 1) {
			// Page 1 comes from a first load or a refresh, so the new list replaces whatever the
			// map held for this cid.
			xlistview.stopRefresh();
			((LightAppActivity) activity).getMapdata().put(model.getCid(),
					listapp);
			cache = ((LightAppActivity) activity).getMapdata()
					.get(model.getCid());
			adapter.setList(cache);
		} else {
			// On this path the map must already hold an entry for this cid. This is normally true
			// once page 1 has been stored. The stored list itself, shown again, is not added twice.
			cache = ((LightAppActivity) activity).getMapdata()
					.get(model.getCid());
			if (listapp != cache) cache.addAll(listapp);
			((LightAppActivity) activity).getMapdata().put(model.getCid(),
					cache);
			xlistview.stopLoadMore();
			adapter.setList(cache);
		}

		// A next value of 0 ends paging; any other value keeps load-more on.
		if (next == 0) {
			xlistview.setPullLoadEnable(false);
		} else {
			xlistview.setPullLoadEnable(true);
		}
		xlistview.setRefreshTime(getStringToday());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	@Override
	public void onRefresh() {
		page = 1;
		reqAppList();
	}

	@Override
	public void onLoadMore() {
		page++;
		reqAppList();
	}

}
