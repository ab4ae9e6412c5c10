/*
 * Binds each HotKeyModel's key into an item_key TextView, the same row layout the history list
 * uses.
 */
package com.albetor.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.HotKeyModel;

/**
 * The search screen's hot words, in a grid.
 */
public class HotKeyAdapter extends ListAdapter<HotKeyModel> {

	public HotKeyAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Centring is set only when a row is inflated, because a recycled row keeps its
			// gravity.
			convertView = getLf().inflate(R.layout.item_key, null);
			((TextView) convertView).setGravity(Gravity.CENTER);
		}
		((TextView) convertView).setText(getList().get(position).getKey());
		return convertView;
	}
}
