/*
 * Binds each HistoryModel's name into a row that is itself a TextView inflated from item_key. A
 * recycled row is reused when the list offers one, and only its text is replaced.
 */
package com.albetor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.HistoryModel;

/**
 * The search screen's last searched words.
 */
public class HistoryKeyAdapter extends ListAdapter<HistoryModel> {

	public HistoryKeyAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLf().inflate(R.layout.item_key, null);
		}
		((TextView) convertView).setText(getList().get(position).getName());
		return convertView;
	}
}
