/*
 * Shows a list of WebData as history rows: each row's view is inflated from webclienthistory_item.
 * Its icon is loaded through the shared ImageLoader, and its name and link are set as text.
 */
package com.albetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.R;
import com.albetor.model.WebData;

import java.util.ArrayList;
import java.util.List;

/**
 * The web client's history rows: the app's icon, name and link.
 */
public class WebClientHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<WebData> list = new ArrayList<WebData>();

	public WebClientHistoryAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<WebData> list) {
		// Keeps the given list itself, not a copy, and does not call notifyDataSetChanged, so the
		// caller must do that for the rows to redraw.
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not asked for any position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused as it is; the lines below set all three of its
			// fields again, so nothing from an earlier row stays.
			convertView = LayoutInflater.from(context).inflate(R.layout.webclienthistory_item, parent, false);
		}
		WebData wd = list.get(position);
		ImageLoader.getInstance().displayImage(wd.getIcon(), (ImageView) convertView.findViewById(R.id.history_icon),
				AppConfigure.getInstantce(context).getOptions());
		((TextView) convertView.findViewById(R.id.history_name)).setText(wd.getName());
		((TextView) convertView.findViewById(R.id.history_link)).setText(wd.getLink());
		return convertView;
	}
}
