/*
 * Binds each search hit's icon, name and intro and sets up two click paths per row. The desk key
 * map, chosen by login state, decides whether the button reads open or add. Adding writes the
 * model into DeskObjDB and the map and rebinds the list. Opening returns the catalogue's extras to
 * the host activity and finishes it. A row click starts AppDetailActivity for a result, passing
 * the desk state as it was when the row was bound.
 */
package com.albetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.activity.AppDetailActivity;
import com.albetor.activity.SearchActivity;
import com.albetor.db.DeskObjDB;
import com.albetor.model.DeskObjModel;
import com.albetor.utils.AppUtil;

import java.util.Map;

/**
 * Search results. The button adds an app to the desk the way the catalogue does, or opens an app
 * that is on the desk (the result goes back to the search screen's caller); a row opens the app's
 * details.
 */
public class SearchAdapter extends ListAdapter<DeskObjModel> {

	public SearchAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLf().inflate(R.layout.item_search, null);
		}
		final DeskObjModel model = getList().get(position);
		final boolean login = AppUtil.getInstance(mContext).isLogin();
		// Logged in, the desk is the user's; logged out, the guest desk.
		final Map<String, String> keys = login ? AppUtil.getInstance(mContext).getDefLoginDeskKey()
				: AppUtil.getInstance(mContext).getDefDeskKey();
		// Taken at bind time for the button's look and the detail extras; the button's click reads
		// the map again.
		final boolean added = keys.containsKey(model.getAid());
		ImageLoader.getInstance().displayImage(model.getIcon(), (ImageView) convertView.findViewById(R.id.icon),
				AppConfigure.getInstantce(getContext()).getOptions());
		((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.content)).setText(model.getIntro() == null ? "" : model.getIntro().replace("<br>", ""));
		TextView btn = (TextView) convertView.findViewById(R.id.btn);
		btn.setSelected(added);
		btn.setText(added ? "打开" : "添加");
		btn.setTextColor(getContext().getResources().getColor(added ? R.color.white1 : R.color.page_content));
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter's context is the Activity given to the constructor, so this cast
				// holds.
				Activity activity = (Activity) getContext();
				// The map is read at click time rather than relying on added, so any change since
				// binding is seen.
				if (keys.containsKey(model.getAid())) {
					Intent data = new Intent();
					data.putExtra(PageFragmentAdapterN1.KEY_LINK, model.getLink());
					data.putExtra(PageFragmentAdapterN1.KEY_NAME, model.getName());
					data.putExtra(PageFragmentAdapterN1.KEY_ICON, model.getIcon());
					data.putExtra(PageFragmentAdapterN1.KEY_HASVEDIO, model.getHasvideo());
					data.putExtra(PageFragmentAdapterN1.KEY_AID, model.getAid());
					data.putExtra(PageFragmentAdapterN1.KEY_ISFOLLOW, "1");
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					// Only a logged-in add goes into collectlist, which the search screen sends to
					// the server when it is left.
					model.setUserid(login ? AppConstants.DEFUID : AppConstants.SPECIALUID);
					// When logged in, the host activity must be a SearchActivity, since it is cast
					// to one here.
					if (login) {
						((SearchActivity) activity).getCollectlist().add(model);
					}
					// The old row for the same aid and owner is removed first, so the insert
					// leaves a single copy.
					DeskObjDB.getInstance(activity).delById(model.getAid(), model.getUserid());
					DeskObjDB.getInstance(activity).insert(model);
					keys.put(model.getAid(), model.getAid());
					// Rebinding turns this row's button into open.
					notifyDataSetChanged();
				}
			}
		});
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), AppDetailActivity.class);
				intent.putExtra(AppDetailActivity.KEY_AID, model.getAid());
				// KEY_LOCALADDED is added only for a guest, matching how AppDetailActivity reads
				// it by login state.
				intent.putExtra(AppDetailActivity.KEY_ISFOLLOW, added ? "1" : "0");
				if (!login) {
					intent.putExtra(AppDetailActivity.KEY_LOCALADDED, added);
				}
				((Activity) getContext()).startActivityForResult(intent, PageFragmentAdapterN1.reqcode);
			}
		});
		return convertView;
	}
}
