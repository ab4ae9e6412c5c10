/*
 * Shows personalModel rows as a name and a value. Both TextViews are cached in a ViewHolder stored
 * as the row's tag, so recycled rows skip findViewById.
 */
package com.albetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.personalModel;

import java.util.List;

/**
 * Rows of the profile list: the label and its value.
 */
public class PesonalAdapter extends BaseAdapter {
	private Context context;
	private List<personalModel> list;

	public PesonalAdapter(Context context, List<personalModel> list) {
		this.context = context;
		// The list is used as given, so it must be non-null.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personal, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_personal);
			holder.valueTv = (TextView) convertView.findViewById(R.id.value_tv_personal);
			// Every row this adapter inflates gets its holder here, and the else branch reads it
			// back when the row is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		personalModel bean = list.get(position);
		holder.nameTv.setText(bean.getName());
		holder.valueTv.setText(bean.getName_value());
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
		TextView valueTv;
	}
}
