/*
 * Shows a list of apps where the first item is a large featured header and every other item is a
 * compact row with an add/open button. Whether an app counts as added depends on login: logged-in
 * users are checked against AppUtil's login desk-key map, otherwise against the mapkey handed to
 * this adapter. Tapping a row opens AppDetailActivity for a result. Tapping the button either adds
 * the app to the local desk database or, when it is already added, returns the app's details to
 * the hosting Activity as its result and finishes it.
 */
package com.albetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.activity.AppDetailActivity;
import com.albetor.activity.LightAppActivity;
import com.albetor.db.DeskObjDB;
import com.albetor.db.ObjTransObj;
import com.albetor.model.ApplistModel.AppModel;
import com.albetor.model.DeskObjModel;
import com.albetor.utils.AppUtil;
import com.albetor.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PageFragmentAdapterN1 extends ListAdapter<AppModel> {
	/**
	 * Extra names for the result Intent that the button puts on the hosting Activity when an
	 * already-added app is opened.
	 */
	public static final String KEY_LINK = "key_link";
	public static final String KEY_NAME = "key_name";
	public static final String KEY_ICON = "key_icon";
	public static final String KEY_FLAGE = "key_flage";
	public static final String KEY_AID = "key_aid";
	public static final String KEY_ISFOLLOW = "key_isfollow";
	public static final String KEY_HASVEDIO = "hasvedio";

	/**
	 * Aids, as keys, of apps treated as added when no user is logged in; both the constructor and
	 * setMapkey replace it.
	 */
	Map<String, String> mapkey = new HashMap<String, String>();

	public PageFragmentAdapterN1(Activity context, Map<String, String> mapkey) {
		super(context);
		this.mapkey = mapkey;
	}

	/**
	 * Request code passed to startActivityForResult when opening AppDetailActivity.
	 */
	public static final int reqcode = 1000;

	private static final int TYPE_TOP = 0;
	private static final int TYPE_SIMPLE = 1;

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the featured header, whatever its model holds; every later position
		// is a simple row.
		if (position == 0) {
			return TYPE_TOP;
		}
		return TYPE_SIMPLE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppModel model = getList().get(position);
		int type = getItemViewType(position);
		HolderTOP holderTOP = null;
		HolderSimple holderS = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_TOP:
				holderTOP = new HolderTOP();
				convertView = getLf().inflate(R.layout.pagef_top_item_n1, null);
				holderTOP.icon = (ImageView) convertView.findViewById(R.id.icon);
				holderTOP.content = (TextView) convertView.findViewById(R.id.content);
				holderTOP.count = (TextView) convertView.findViewById(R.id.count);
				holderTOP.img = (ImageView) convertView.findViewById(R.id.img);
				holderTOP.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				holderTOP.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holderTOP);
				break;
			case TYPE_SIMPLE:
				holderS = new HolderSimple();
				convertView = getLf().inflate(R.layout.pagef_simple_item_n1, null);
				holderS.icon = (ImageView) convertView.findViewById(R.id.icon);
				holderS.title = (TextView) convertView.findViewById(R.id.title);
				holderS.content = (TextView) convertView.findViewById(R.id.content);
				holderS.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				holderS.count = (TextView) convertView.findViewById(R.id.count);
				holderS.btn = (TextView) convertView.findViewById(R.id.btn);
				convertView.setTag(holderS);
				break;
			}
		} else {
			switch (type) {
			case TYPE_TOP:
				holderTOP = (HolderTOP) convertView.getTag();
				break;
			case TYPE_SIMPLE:
				holderS = (HolderSimple) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_TOP:
			// The header shows the model's top picture with the big-image options, and its regular
			// icon separately in img.
			ImageLoader.getInstance().displayImage(model.getTop_pic(), holderTOP.icon,
					AppConfigure.getInstantce(getContext()).getBigoptions());
			holderTOP.content.setText(model.getIntro().replace("<br>", ""));
			holderTOP.count.setText("(" + model.getComment() + ")");

			ImageLoader.getInstance().displayImage(model.getIcon(), holderTOP.img,
					AppConfigure.getInstantce(getContext()).getOptions());
			holderTOP.ratingbar.setRating(Float
					.parseFloat(StringUtil.isNullWithTrim(model.getScore()) ? "0" : model.getScore()));
			holderTOP.title.setText(model.getName());
			
			// The header opens the detail screen for a result; when logged out it also passes
			// whether mapkey lists this aid, so the screen knows about local additions.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AppDetailActivity.class);
					intent.putExtra(AppDetailActivity.KEY_AID, model.getAid());
					intent.putExtra(AppDetailActivity.KEY_ISFOLLOW, model.getIsfollow());
					if (!AppUtil.getInstance(mContext).isLogin()) {
						boolean localAdded = mapkey.containsKey(model.getAid());
						intent.putExtra(AppDetailActivity.KEY_LOCALADDED, localAdded);
					}
					((Activity) getContext()).startActivityForResult(intent, reqcode);
				}
			});
			break;
		case TYPE_SIMPLE:
			ImageLoader.getInstance().displayImage(model.getIcon(), holderS.icon,
					AppConfigure.getInstantce(getContext()).getOptions());
			holderS.title.setText(model.getName());
			holderS.content.setText(model.getIntro().replace("<br>", ""));
			holderS.ratingbar
			.setRating(Float.parseFloat(StringUtil.isNullWithTrim(model.getScore()) ? "0": model.getScore()));
			holderS.count.setText("(" + model.getComment() + ")");
			
			// When logged in, the model's follow flag is overwritten on every bind from the login
			// desk-key map, so that map decides the label over whatever the server sent.
			if (AppUtil.getInstance(getContext()).isLogin()) {
				if (AppUtil.getInstance(mContext).getDefLoginDeskKey().containsKey(model.getAid())) {
					model.setIsfollow("1");
				} else {
					model.setIsfollow("0");
				}
				if ("1".equals(model.getIsfollow())) {
					holderS.btn.setSelected(true);
					holderS.btn.setText("打开");
					holderS.btn.setTextColor(getContext().getResources().getColor(R.color.white1));
				} else {
					holderS.btn.setSelected(false);
					holderS.btn.setText("添加");
					holderS.btn.setTextColor(getContext().getResources().getColor(R.color.page_content));
				}
				// Logged-in button: "1" returns the app to the caller and finishes the Activity;
				// anything else adds the app for the default user.
				holderS.btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if ("1".equals(model.getIsfollow())) {
							// m已安装
							Intent data = new Intent();
							data.putExtra(KEY_LINK, model.getLink());
							data.putExtra(KEY_NAME, model.getName());
							data.putExtra(KEY_ICON, model.getIcon());
							data.putExtra(KEY_HASVEDIO, model.getHasvideo());
							data.putExtra(KEY_AID, model.getAid());
							data.putExtra(KEY_ISFOLLOW, model.getIsfollow());
							((Activity) getContext()).setResult(Activity.RESULT_OK, data);
							((Activity) getContext()).finish();
						} else {
							// m未安装
							DeskObjModel obj = ObjTransObj.AppModelToDesk(model);
							// 为默认用户
							obj.setUserid(AppConstants.DEFUID);
							((LightAppActivity) getContext()).getCollectlist().add(obj);
							// Deletes any earlier row for this aid and the default user before
							// inserting, keeping one entry per app.
							DeskObjDB.getInstance(getContext()).delById(model.getAid(), AppConstants.DEFUID);
							DeskObjDB.getInstance(getContext()).insert(obj);
							model.setIsfollow("1");
							// Recording the aid in the login desk-key map keeps the app marked as
							// added when the row is bound again, since the flag is recomputed from
							// that map.
							AppUtil.getInstance(mContext).getDefLoginDeskKey().put(model.getAid(), model.getAid());
							notifyDataSetChanged();
							
						}
					}
				});
			} else {
				//未登录
				if (mapkey.containsKey(model.getAid())) {
					// When logged out, the label comes from mapkey alone and the model's follow
					// flag is not touched.
					holderS.btn.setSelected(true);
					holderS.btn.setText("打开");
					holderS.btn.setTextColor(getContext().getResources().getColor(R.color.white1));
				} else {
					holderS.btn.setSelected(false);
					holderS.btn.setText("添加");
					holderS.btn.setTextColor(getContext().getResources().getColor(R.color.page_content));
				}
				
				// Logged-out button: an aid present in mapkey returns the app to the caller and
				// finishes the Activity; otherwise the app is stored locally.
				holderS.btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mapkey.containsKey(model.getAid())) {
							// m已安装
							Intent data = new Intent();
							data.putExtra(KEY_LINK, model.getLink());
							data.putExtra(KEY_NAME, model.getName());
							data.putExtra(KEY_ICON, model.getIcon());
							data.putExtra(KEY_HASVEDIO, model.getHasvideo());
							data.putExtra(KEY_AID, model.getAid());
							data.putExtra(KEY_ISFOLLOW, model.getIsfollow());
							((Activity) getContext()).setResult(Activity.RESULT_OK, data);
							((Activity) getContext()).finish();
						} else {
							// m未安装
							DeskObjModel obj = ObjTransObj.AppModelToDesk(model);
							// 为默认用户
							obj.setUserid(AppConstants.SPECIALUID);
							// Logged-out additions use SPECIALUID instead of DEFUID, and the old
							// row for that user is removed before the insert.
							DeskObjDB.getInstance(getContext()).delById(model.getAid(), AppConstants.SPECIALUID);
							DeskObjDB.getInstance(getContext()).insert(obj);
							// The aid is recorded in the logged-out desk-key map before redrawing.
							AppUtil.getInstance(mContext).getDefDeskKey().put(model.getAid(), model.getAid());
							notifyDataSetChanged();
						}
					}
				});
			}

			// Same detail-screen launch as the header, so simple rows and the header behave the
			// same when tapped outside the button.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AppDetailActivity.class);
					intent.putExtra(AppDetailActivity.KEY_AID, model.getAid());
					intent.putExtra(AppDetailActivity.KEY_ISFOLLOW, model.getIsfollow());
					if (!AppUtil.getInstance(mContext).isLogin()) {
						boolean localAdded = mapkey.containsKey(model.getAid());
						intent.putExtra(AppDetailActivity.KEY_LOCALADDED, localAdded);
					}
					((Activity) getContext()).startActivityForResult(intent, reqcode);
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * Caches the header row's views; icon holds the top picture and img the app icon.
	 */
	class HolderTOP {
		TextView title, count, content;
		ImageView icon;
		ImageView img;
		RatingBar ratingbar;
	}

	/**
	 * Caches a simple row's views, with btn as the add/open control.
	 */
	class HolderSimple {
		TextView title, count, content;
		TextView btn;
		ImageView icon;
		RatingBar ratingbar;
	}
	
	

	/**
	 * Returns the current map itself, so changes the caller makes to it affect the labels on the
	 * next bind.
	 */
	public Map<String, String> getMapkey() {
		return mapkey;
	}

	public void setMapkey(Map<String, String> mapkey) {
		this.mapkey = mapkey;
	}

}
