/*
 * onCreateView loads the current uid's categories from CategoryDB into mine and passes their cids
 * as one comma-led string to getCateByCid to fill other. Each list is shown in its own grid
 * through a CateAdapter that wraps the list itself. A tap moves an entry to the end of the other
 * list, and both grids are refreshed. saveChannel later writes mine back under the uid that uid()
 * picks: AppConstants.DEFUID when logged in, AppConstants.SPECIALUID otherwise.
 */
package com.albetor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.db.CategoryDB;
import com.albetor.model.Category;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.SaveMyCategoryRequest;
import com.albetor.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue's category panel: the user's categories (tap to remove) and the others (tap to
 * add). saveChannel stores the choice for the user (or the guest) and, logged in, on the server.
 */
public class CategoryManaFragment extends Fragment {

	private ArrayList<Category> mine, other;
	private CateAdapter mineAdapter, otherAdapter;

	/**
	 * This is evaluated on each call, so onCreateView and saveChannel each use the login state at
	 * the moment they run.
	 */
	private String uid() {
		return AppUtil.getInstance(getActivity()).isLogin() ? AppConstants.DEFUID : AppConstants.SPECIALUID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.category_mana, container, false);
		mine = CategoryDB.getInstance(getActivity()).getCate(uid());
		String cids = "";
		// For cids 2 and 5 this builds ",2,5", with a leading comma, and that string goes to
		// getCateByCid as it is.
		for (Category c : mine) {
			cids += "," + c.getCid();
		}
		other = CategoryDB.getInstance(getActivity()).getCateByCid(cids);
		mineAdapter = new CateAdapter(mine);
		otherAdapter = new CateAdapter(other);
		GridView mineGrid = (GridView) view.findViewById(R.id.cate_mine);
		mineGrid.setAdapter(mineAdapter);
		mineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The first category (the default one) stays, so the catalogue keeps a page.
				if (position > 0) {
					move(mine, other, position);
				}
			}
		});
		GridView otherGrid = (GridView) view.findViewById(R.id.cate_other);
		otherGrid.setAdapter(otherAdapter);
		otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				move(other, mine, position);
			}
		});
		return view;
	}

	private void move(List<Category> from, List<Category> to, int position) {
		// The item is removed from its list and appended to the end of the other, so the order in
		// the target list follows the order of the taps.
		to.add(from.remove(position));
		// Each adapter wraps one of the two lists, and both lists have changed, so both grids must
		// be refreshed.
		mineAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the user's categories in CategoryDB with the edited ones; logged in, also sends
	 * them (user/light_cat_fav). Nothing happens before the panel has been shown.
	 */
	public void saveChannel() {
		if (mine == null) {
			return;
		}
		String uid = uid();
		String cats = "";
		// Deleting before inserting replaces the stored set instead of merging into it; in the
		// other order, the rows just written would be deleted as well.
		CategoryDB.getInstance(getActivity()).delSpecialUserid(uid);
		for (Category c : mine) {
			c.setUserid(uid);
			CategoryDB.getInstance(getActivity()).insert(c);
			cats += "," + c.getCid();
		}
		if (AppUtil.getInstance(getActivity()).isLogin()) {
			SaveMyCategoryRequest request = new SaveMyCategoryRequest();
			request.setMemid(AppConstants.DEFUID);
			request.setAccess_token(AppConstants.DEFTOKEN);
			// Strips the leading comma, so ",2,5" is sent as "2,5"; an empty list sends an empty
			// string.
			request.setCats(cats.length() > 0 ? cats.substring(1) : cats);
			DialogTaskExcutor.executeTask(getActivity(), request, new DialogTaskExcutor.TaskResultPicker() {
				@Override
				public void doStuffWithCorrectResult(Object result) {
				}
			}, DialogTask.DialogMode.HIDDEN);
		}
	}

	class CateAdapter extends BaseAdapter {
		private List<Category> list;

		CateAdapter(List<Category> list) {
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
			if (convertView == null) {
				// The next line casts the inflated view to TextView, so item_cate must have a
				// TextView as its root.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_cate, parent, false);
			}
			((TextView) convertView).setText(list.get(position).getName());
			return convertView;
		}
	}
}
