package com.albetor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.albetor.fragment.PageFragment;
import com.albetor.model.Category;

import java.util.ArrayList;

/**
 * The catalogue's pages: one PageFragment per category, titled by the category's name. A state
 * adapter, so that a rebuilt adapter on the same FragmentManager makes fresh pages.
 */
public class LightAppFragmentAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Category> list;

	public LightAppFragmentAdapter(FragmentManager fm, ArrayList<Category> list) {
		super(fm);
		setList(list);
	}

	public void setList(ArrayList<Category> list) {
		// A null list shows an empty pager instead of failing in getCount.
		this.list = list == null ? new ArrayList<Category>() : list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment for every call; the state adapter saves and restores the pages by
		// position.
		return new PageFragment(list.get(position), position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getName();
	}
}
