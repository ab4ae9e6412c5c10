package com.albetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the Activity and the rows; subclasses supply getView.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater lf;
	/**
	 * Starts empty, so the count is 0 before setList is called.
	 */
	private List<T> list = new ArrayList<T>();

	public ListAdapter(Activity context) {
		this.mContext = context;
		this.lf = LayoutInflater.from(context);
	}

	public Context getContext() {
		return mContext;
	}

	public LayoutInflater getLf() {
		return lf;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * Shows the given rows at once (a null list shows none).
	 */
	public void setList(List<T> list) {
		// The given list is kept, not copied, so later changes to it show after
		// notifyDataSetChanged.
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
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
		// Ids are positions, so a row's id changes when the list changes.
		return position;
	}
}
