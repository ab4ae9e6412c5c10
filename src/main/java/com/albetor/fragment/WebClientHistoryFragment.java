/*
 * Lists the default user's browsing records from WebDataDB in a swipe-to-delete list and keeps
 * them in step with the history map held by MainActivity. Tapping a record shows the page the map
 * already holds for its link, or opens a new WebClientFragment and adds it to the map; the record
 * is then deleted and inserted again. Swiping removes the record from the map, the database and
 * the list. After each change, initData reads the list from the database again.
 */
package com.albetor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.activity.MainActivity;
import com.albetor.adapter.WebClientHistoryAdapter;
import com.albetor.db.WebDataDB;
import com.albetor.model.WebData;
import com.albetor.utils.StringUtil;
import com.albetor.widget.SlideCutListView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebClientHistoryFragment extends Fragment {
	private Activity activity;
	private SlideCutListView slistview;
	private WebClientHistoryAdapter adapter;
	private TextView del;
	/**
	 * The records last read by initData. Row positions from the list view index into it, so it
	 * must match what the adapter shows.
	 */
	private List<WebData> list;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webclienthistoryfragment, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebClientHistoryFragment"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebClientHistoryFragment");
	}

	private void initView(View view) {
		slistview = (SlideCutListView) view.findViewById(R.id.slistview);
		slistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickItemBody(position);
			}
		});
		slistview.setRemoveListener(new SlideCutListView.RemoveListener() {
			@Override
			public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
				removeBody(position);
			}
		});
		adapter = new WebClientHistoryAdapter(getActivity());
		slistview.setAdapter(adapter);

		del = (TextView) view.findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDel();
			}
		});
	}

	private void clickDel() {
		// 删除该用户的所有记录
		WebDataDB.getInstance(getActivity()).delSpecialUserid(
				AppConstants.DEFUID);
		// The list is read again from the database before hideAll, reSetLocaltion and clearMapHis
		// are called on MainActivity.
		initData();
		((MainActivity) activity).hideAll();
		((MainActivity) activity).reSetLocaltion();
		((MainActivity) activity).clearMapHis();
	}

	
	private void removeBody(int position) {
		//1.缓存
		String link = list.get(position).getLink();
		// Removal stops at the first key equal to the link. The key is removed whatever
		// willDelCache returns.
		Iterator<String> iterator = ((MainActivity) activity).getMap_his().keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (link.equals(key)) {
            	if (((MainActivity) activity).willDelCache(key)) {
					iterator.remove();
				} else {
					iterator.remove();
				}
            	break;
            }
        }
        
		// 2.数据库
		WebDataDB.getInstance(getActivity()).delSpecialLink(
				AppConstants.DEFUID, link);
		// 3.ui
		list.remove(position);
		adapter.notifyDataSetChanged();
		// Once the last record is gone, reSetLocaltion is called on MainActivity.
		if (StringUtil.isNULLorEmpty(list)) {
			((MainActivity) activity).reSetLocaltion();
		}
	}

	private void clickItemBody(int position) {
		// 有缓存直接显示，无缓存则按最后访问的地址新建页面
		WebData wd = list.get(position);
		Map<String, WebData> ma = ((MainActivity) activity).getMap_his();
		if (ma.containsKey(wd.getLink())) {
			((MainActivity) activity).showSpecialFragment(ma.get(
					wd.getLink()).getF(), wd.getLink());
		} else {
			String url;
			// A non-blank lastlink opens the page where it was left; the map key stays the
			// record's link.
			if (!StringUtil.isNullWithTrim(wd.getLastlink())) {
				url = wd.getLastlink();
			} else {
				url = wd.getLink();
			}
			Fragment f = new WebClientFragment(url, wd.getLink(),
					wd.getHasvideo(), wd.getName(), wd.getIcon(),
					wd.getAid(), wd.getIsfollow());
			// The record keeps the new fragment and the user id, and goes into the map under its
			// link, so a later tap finds the open page.
			wd.setUserid(AppConstants.DEFUID);
			wd.setF(f);
			((MainActivity) getActivity()).addSpecialFragmet(f, url);
			((MainActivity) getActivity()).getMap_his().put(wd.getLink(), wd);
		}
		//1. 先删除同id，link的所有记录
		WebDataDB.getInstance(activity).delSpecialLink(AppConstants.DEFUID,
				wd.getLink());
		//2.重新添加
		WebDataDB.getInstance(activity).insert(wd);
		// The list is read again after the record is inserted again, so the rows follow what the
		// database now returns.
		initData();
		((MainActivity) getActivity()).reSetLocaltion();
	}

	/**
	 * Reads the user's records and hands them to the adapter. If the adapter does not exist yet,
	 * it is created here first.
	 */
	public void initData() {
		list = WebDataDB.getInstance(getActivity()).getObj(AppConstants.DEFUID);
		if (adapter == null) {
			adapter = new WebClientHistoryAdapter(activity);
		} 
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

}
