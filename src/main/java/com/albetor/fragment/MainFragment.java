/*
 * Shows the home desktop: a paged drag-and-drop grid of the user's desk items, a row of
 * page-indicator dots, and buttons that open menus, search and an add screen. Each resume reloads
 * the items from the local database for the current user (or fetches them from the server when
 * none are stored), groups them into pages and binds them to the grid. Each stop reads the
 * possibly reordered items back from the adapter and writes them to the database, and for a
 * logged-in user sends the new order to the server. Tapping an item records it in web history and
 * opens it in a web fragment hosted by MainActivity.
 */
package com.albetor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.activity.LightAppActivity;
import com.albetor.activity.MainActivity;
import com.albetor.activity.SearchActivity;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.db.DeskObjDB;
import com.albetor.db.ObjTransObj;
import com.albetor.db.UserDB;
import com.albetor.db.WebDataDB;
import com.albetor.model.DeskObjModel;
import com.albetor.model.WebData;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.DeskRequest;
import com.albetor.request.UpdateDeskRequest;
import com.albetor.response.DeskResponse;
import com.albetor.utils.AppUtil;
import com.albetor.utils.JumpUtil;
import com.albetor.utils.LogUtil;
import com.albetor.utils.StringUtil;
import com.albetor.utils.ToastUtils;
import com.albetor.widget.pagesliding.MainFPageDragAdapter;
import com.albetor.widget.pagesliding2.HomeItemClickListener;
import com.albetor.widget.pagesliding2.MinPagedDragDropAdapter;
import com.albetor.widget.pagesliding2.Page;
import com.albetor.widget.pagesliding2.PagedDragDropGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "MainFragment";

	View view;

	private PagedDragDropGrid gridview;

	private Activity activity;
	private MinPagedDragDropAdapter adapter;
	private Handler mHandler;
	/**
	 * Comma-joined aid lists such as ",a,b,c": ostr is the order last loaded or saved, nstr the
	 * order read at stop, so an unchanged order can be detected by string comparison.
	 */
	private String ostr = "";
	private String nstr = "";

	private ArrayList<Page> listpage;

	private ArrayList<DeskObjModel> listdesk;

	private ImageView search;
	private ImageView more; // right
	private ImageView add;
	private ImageView img_left; // left

	private LinearLayout linearpoint;

	/**
	 * Page the grid was last scrolled to, used to highlight the matching dot when the dots are
	 * rebuilt on resume.
	 */
	private int currpageindex = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mainfragment, null);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		// initData runs inside resumeBody and sets listpage and adapter; initPoint and stopBody
		// both depend on these.
		resumeBody();
		String img = UserDB.getInstance(getActivity()).getCateByLoginState(UserDB.LOGINED)
				.getHeadimg();
		ImageLoader.getInstance().displayImage(img, img_left,
				AppConfigure.getInstantce(getActivity()).getYuanoption());

		// The returned value is not used here.
		AppUtil.getInstance(activity).getDefLoginDeskKey();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onStop() {
		super.onStop();
		stopBody();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:// right
			clickadd();
			break;
		case R.id.img_left: // left
			clickLeftI();
			break;

		case R.id.search:// right
			clickSearch();
			break;
		case R.id.more:// right
			clickMore();
			break;

		default:
			break;
		}

	}

	/**
	 * 主要是网络请求数据刷新界面.resume
	 */
	public void resumeBody() {
		initData();
		initPoint(currpageindex);
		MobclickAgent.onPageStart("MainScreen");
	}

	/**
	 * 主要是保存数据.stop
	 */
	private void stopBody() {
		LogUtil.d(TAG, "MainFragment  Destory");
		// Requires the adapter built by initPageGrid during resume. Pages are flattened in page
		// order, so the list matches what the user sees after dragging.
		ArrayList<Page> pages = adapter.getPages();
		ArrayList<DeskObjModel> listall = new ArrayList<DeskObjModel>();
		for (int i = 0; i < pages.size(); i++) {
			List<DeskObjModel> listsk = pages.get(i).getItems();
			listall.addAll(listsk);
		}
		nstr = "";
		for (int i = 0; i < listall.size(); i++) {
			nstr += "," + listall.get(i).getAid();
		}
        // A logged-in user's rows are rewritten and pushed to the server only when the aid string
        // differs from the loaded one. A guest's rows, stored under SPECIALUID, are rewritten on
        // every stop.
        if(AppUtil.getInstance(activity).isLogin()){
        	if (!ostr.equals(nstr)) {
				DeskObjDB.getInstance(activity).delSpecialUserid(AppConstants.DEFUID);
				// Stored in reverse order; correctDesk reverses again after inserting, so reading
				// back yields display order. listall is a fresh list, so reversing it leaves the
				// adapter's pages untouched.
				Collections.reverse(listall);
				DeskObjDB.getInstance(activity).insert(listall);
				// Updated before the request is sent, so a second stop with the same order does
				// not resend it, even if this request fails.
				ostr=nstr;
				reqUpdateDesk(nstr);
			}
        }else{
        	DeskObjDB.getInstance(activity).delSpecialUserid(AppConstants.SPECIALUID);
        	Collections.reverse(listall);
			for (DeskObjModel d : listall) {
				d.setUserid(AppConstants.SPECIALUID);
			}
			DeskObjDB.getInstance(activity).insert(listall);
        }
	}

	/**
	 * 更改网页的位置
	 */
	private void reqUpdateDesk(String mstr) {
		if (AppUtil.getInstance(activity).isLogin()) {

			UpdateDeskRequest request = new UpdateDeskRequest();
			request.setMemid(AppConstants.DEFUID);
			request.setAccess_token(AppConstants.DEFTOKEN);
			request.setDesktop(mstr);
			// Runs with a hidden dialog, and the success callback ignores the result.
			DialogTaskExcutor.executeTask(activity, request,
					new DialogTaskExcutor.TaskResultPicker() {
						public void doStuffWithCorrectResult(Object result) {

						}

					}, DialogTask.DialogMode.HIDDEN);
		}
	}

	private void clickMore() {
		((MainActivity) activity).showRightMenu();
	}

	private void clickLeftI() {
		((MainActivity) activity).showLeftMenu();
	}

	/**
	 * Moves the link to the end of the history map and the history table, then opens it in a new
	 * WebClientFragment that is stored on the WebData entry.
	 */
	private void clickGridView(DeskObjModel model) {
		// 先存到历史数据库
		model.setUserid(AppConstants.DEFUID);
		((MainActivity) getActivity()).getMap_his().remove(model.getLink());
		WebData wd = WebDataDB.getInstance(getActivity()).getObj(
				AppConstants.DEFUID, model.getLink());
		// A blank link on the returned record means no history row exists, so a new row is built
		// from the desk item and marked followed ("1"). Otherwise the existing row is deleted and
		// re-inserted unchanged.
		if (StringUtil.isNullWithTrim(wd.getLink())) {// 说明是新的要存储的
			wd = ObjTransObj.DeskToWebData(model);
			wd.setIsfollow("1");
			WebDataDB.getInstance(getActivity()).insert(wd);
		} else {
			WebDataDB.getInstance(getActivity()).delSpecialLink(
					AppConstants.DEFUID, wd.getLink());
			WebDataDB.getInstance(getActivity()).insert(wd);
		}

		String url = wd.getLink();
		System.out.println("----isf" + wd.getIsfollow());
		Fragment f = new WebClientFragment(url, wd.getLink(),
				model.getHasvideo(), wd.getName(), wd.getIcon(), wd.getAid(),
				wd.getIsfollow());
		wd.setF(f);
		((MainActivity) getActivity()).addSpecialFragmet(f, url);
		((MainActivity) getActivity()).getMap_his().put(wd.getLink(), wd);

	}

	private void clickSearch() {
		Intent intent = new Intent(activity, SearchActivity.class);
		activity.startActivityForResult(intent, PageFragmentAdapterN1.reqcode);
	}

	private void clickadd() {
		Intent intent = new Intent(getActivity(), LightAppActivity.class);
		((MainActivity) getActivity()).startActivityForResult(intent, PageFragmentAdapterN1.reqcode);

		JumpUtil.jump_in(getActivity());
	}

	private void initView(View view) {
		// Any message from the adapter clears the dot row: a page count of 0 makes initPointBypage
		// add no dots.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				initPointBypage(0);
			}
		};
		initNav(view);
		linearpoint = (LinearLayout) view.findViewById(R.id.linearpoint);
		add = (ImageView) view.findViewById(R.id.add);

		more = (ImageView) view.findViewById(R.id.more);
		search = (ImageView) view.findViewById(R.id.search);
		img_left = (ImageView) view.findViewById(R.id.img_left);
		add.setOnClickListener(this);
		more.setOnClickListener(this);
		search.setOnClickListener(this);

		gridview = (PagedDragDropGrid) view.findViewById(R.id.gridview);
		gridview.setPageListener(new PagedDragDropGrid.setPageListener() {

			@Override
			public void scrollPage(int page) {
				currpageindex = page;
				initListpage(listdesk);
				initPoint(page);
			}
		});

	}

	private void initPoint(int currindex) {
		LogUtil.d(TAG, "initPoint  currindex " + currindex);
        // With zero or one page the row is left as it was, because a single page needs no
        // indicator.
        if(listpage.size()>1){
        	linearpoint.removeAllViews();
    		for (int i = 0; i < listpage.size(); i++) {
    			ImageView iv = new ImageView(activity);
    			iv.setImageResource((currindex == i) ? R.drawable.paegindex_sel
    					: R.drawable.paegindex_def);
    			// Sizes and margins are raw pixels, because LayoutParams takes pixels.
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
    			lp.setMargins(10, 0, 0, 0);
    			iv.setLayoutParams(lp);
    			linearpoint.addView(iv);
    		}
        }
	}

	/**
	 * Draws pagecount dots with the first selected, whatever page is showing.
	 */
	private void initPointBypage(int pagecount) {
		LogUtil.d(TAG, "initPointBypage " + pagecount);
		linearpoint.removeAllViews();
		for (int i = 0; i < pagecount; i++) {
			ImageView iv = new ImageView(activity);
			iv.setImageResource((i == 0) ? R.drawable.paegindex_sel
					: R.drawable.paegindex_def);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
			lp.setMargins(10, 0, 0, 0);
			iv.setLayoutParams(lp);
			linearpoint.addView(iv);
		}
	}

	/**
	 * 读取本地数据库
	 */
	private void initData() {
		String uid;
		// The uid falls back from the login memid to the guest SPECIALUID. The memid of the stored
		// logged-in user record then overrides both when it is non-empty.
		if (AppUtil.getInstance(activity).isLogin()) {
			uid = AppUtil.getInstance(activity).getUser().getMemid();
		} else {
			uid = AppConstants.SPECIALUID;
		}

		String mid = UserDB.getInstance(activity).getCateByLoginState(UserDB.LOGINED)
				.getMemid();
		if (!StringUtil.isNull(mid)) {
			uid = mid;
		}
		listpage = new ArrayList<Page>();

		listdesk = DeskObjDB.getInstance(activity).getObj(uid);
		initPageGrid(listdesk);
		// An empty or null local list triggers a server fetch, which rebuilds the grid when it
		// returns. Otherwise ostr captures the loaded order for the comparison in stopBody.
		if (StringUtil.isNULLorEmpty(listdesk)) {
			reqDesk();
		} else {
			ostr = "";
			for (int i = 0; i < listdesk.size(); i++) {
				ostr += "," + listdesk.get(i).getAid();
			}
		}

	}

	/**
	 * 把dragedapter的数据，根据pagecolumn 分组，方便给home deskdapter 提供数据.
	 */
	private void initListpage(ArrayList<DeskObjModel> listdesk) {
		int pagecount, pagesize;
		// Page count is a ceiling division. For example, 20 items with a pagesize of 9 give 20/9 +
		// 1 = 3 pages.
		pagesize = MainFPageDragAdapter.ROWS * MainFPageDragAdapter.COLUMNS;
		if (listdesk.size() % pagesize == 0) {
			pagecount = listdesk.size() / pagesize;
		} else {
			pagecount = listdesk.size() / pagesize + 1;
		}
		listpage.clear();
		Page page;
		for (int j = 0; j < pagecount; j++) {
			page = new Page();
			// Each page starts at j*pagesize and stops after 9 items or at the end of the list.
			// With 20 items and a pagesize of 9, the pages hold 9, 9 and 2.
			for (int i = j * pagesize; i < listdesk.size(); i++) {
				page.addItem(listdesk.get(i));
				if (page.getItems().size() == 9)
					break;
			}
			listpage.add(page);
		}
	}

	/**
	 * Builds a new adapter on every call, so the grid always shows exactly the list passed in.
	 * Taps are routed to clickGridView.
	 */
	private void initPageGrid(ArrayList<DeskObjModel> listdesk) {
		initListpage(listdesk);
		adapter = new MinPagedDragDropAdapter(activity, gridview, listdesk,
				mHandler);
		adapter.setItemClickListener(new HomeItemClickListener() {
			@Override
			public void onClick(DeskObjModel category) {
				clickGridView(category);
			}
		});
		gridview.setAdapter(adapter);
		gridview.notifyDataSetChanged();

	}

	private void initNav(View view) {
		ImageView img_left = (ImageView) view.findViewById(R.id.img_left);
		img_left.setOnClickListener(this);

	}

	public MainActivity getMain() {
		return (MainActivity) activity;
	}

	/**
	 * True while the grid shows its close (delete) buttons, so the host can cancel that mode.
	 */
	public boolean isIsdel() {
		return gridview.isCloseShow();
	}

	public void cancelDel() {
		gridview.setCloseInVisible();
	}

	/**
	 * 请求桌面数据
	 */
	private void reqDesk() {
		DeskRequest request = new DeskRequest();
		request.setMemid(AppConstants.DEFUID);
		request.setAccess_token(AppConstants.DEFTOKEN);
		DialogTaskExcutor.executeTask(getActivity(), request,
				new DialogTaskExcutor.TaskResultPicker() {

					@Override
					public void doStuffWithCorrectResult(Object result) {
						DeskResponse rsp = (DeskResponse) result;

						// The response list holds lists of desk items, and only the first is used.
						// An empty response only shows a toast, so the grid stays empty.
						if (rsp.getData().getList().size() > 0) {
							correctDesk(rsp.getData().getList().get(0), true);
						} else {
							ToastUtils.shortToast(getActivity(), "你还没有添加轻应用哦，快去添加轻应用吧~");
						}

					}

					@Override
					public void doStuffWithIncorrectResult(String errorMsg,
							BaseHttpRequest request) {
						super.doStuffWithIncorrectResult(errorMsg, request);

					}

					@Override
					public void onError(Integer errorCode) {

						super.onError(errorCode);
					}

				}, DialogTask.DialogMode.HIDDEN);

	}

	/**
	 * 根据网络请求的数据初始化界面
	 */
	private void correctDesk(ArrayList<DeskObjModel> listdata,
			boolean needSave) {
		if (StringUtil.isNULLorEmpty(listdata))
			return;
		// Collections.reverse works in place, so the list is reversed for storage and reversed
		// back afterwards. This leaves listdesk in server order.
		if (needSave) {
			DeskObjDB.getInstance(getActivity()).delSpecialUserid(
					AppConstants.DEFUID);
			for (DeskObjModel model : listdata) {
				model.setUserid(AppConstants.DEFUID);
			}
			Collections.reverse(listdata);
			DeskObjDB.getInstance(getActivity()).insert(listdata);

		}
		if (needSave)
			Collections.reverse(listdata);
		listdesk = listdata;
		initPageGrid(listdata);
	}

}
