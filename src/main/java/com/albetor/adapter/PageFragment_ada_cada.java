package com.albetor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.ApplistModel.Privilege;

/**
 * The privileges of one app, listed under its row in PageFragmentAdapter. A privilege carries no
 * field yet, so each row shows only its number.
 */
public class PageFragment_ada_cada extends ListAdapter<Privilege> {

	public PageFragment_ada_cada(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLf().inflate(R.layout.item_privilege, null);
		}
		((TextView) convertView).setText("特权 " + (position + 1));
		return convertView;
	}
}
