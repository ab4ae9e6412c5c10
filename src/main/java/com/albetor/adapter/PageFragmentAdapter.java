/*
 * Fills a list of app entries in one of three row layouts and lets the user add an entry to the
 * default user's desk. getItemViewType picks the layout from the model: a non-empty last-user list
 * wins, then a non-empty privilege list, else the simple row. getView builds or reuses a holder
 * for that layout and binds the shared fields (icon, name, intro, comment count, rating, follow
 * state). It then fills either the recent-user avatars or a nested privilege list. The adapter is
 * the click listener for every row's right-hand area, which it finds by the AppModel stored in the
 * view's tag.
 */
package com.albetor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.activity.LightAppActivity;
import com.albetor.db.DeskObjDB;
import com.albetor.db.ObjTransObj;
import com.albetor.model.ApplistModel.AppModel;
import com.albetor.model.ApplistModel.LastUser;
import com.albetor.model.ApplistModel.Privilege;
import com.albetor.model.DeskObjModel;
import com.albetor.utils.DensityUtil;
import com.albetor.utils.StringUtil;
import com.albetor.widget.NoScrollListView;

import java.util.List;

@SuppressLint("NewApi")
public class PageFragmentAdapter extends ListAdapter<AppModel> implements OnClickListener {

	/**
	 * View type ids returned by getItemViewType; they must stay in 0..getViewTypeCount()-1 because
	 * ListView uses them to index its recycling pools.
	 */
	public static final int TYPE_SIMPLE = 0;
	public static final int TYPE_HASUSER = 1;
	public static final int TYPE_HASPRIVILEGE = 2;
	private Context context;
	/**
	 * Points at this adapter; onClick uses it to call notifyDataSetChanged.
	 */
	PageFragmentAdapter ada;
	private View animav;
	private int imgpx;

	public PageFragmentAdapter(Activity context, View animav) {
		super(context);
		this.context = context;
		this.animav = animav;
		ada = this;
		imgpx = DensityUtil.dip2px(this.context, 100);
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants, so a recycled convertView always comes from a
		// row of the same type and its tag can be cast to the matching holder class.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		AppModel model = getList().get(position);
		// The last-user check runs first, so a model that has both recent users and privileges is
		// shown as TYPE_HASUSER and its privileges are not displayed.
		if (!StringUtil.isNULLorEmpty(model.getLast_user())) {
			return TYPE_HASUSER;
		} else if (!StringUtil.isNULLorEmpty(model.getPrivilege())) {
			return TYPE_HASPRIVILEGE;
		} else {
			return TYPE_SIMPLE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppModel model = getList().get(position);
		int type = getItemViewType(position);
		HolderSimple hsimple = null;
		Holderhasuse huse = null;
		Holderprivilege hprivilege = null;
		// A new row inflates the layout for its type and caches the looked-up views in a holder
		// stored as the tag; a recycled row just reads that holder back.
		if (convertView == null) {
			switch (type) {
			case TYPE_SIMPLE:
				hsimple = new HolderSimple();
				convertView = getLf().inflate(R.layout.pagef_simple_item, null);
				hsimple.content = (TextView) convertView.findViewById(R.id.content);
				hsimple.state = (TextView) convertView.findViewById(R.id.state);
				hsimple.title = (TextView) convertView.findViewById(R.id.title);
				hsimple.count = (TextView) convertView.findViewById(R.id.count);
				hsimple.icon = (ImageView) convertView.findViewById(R.id.icon);
				hsimple.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				hsimple.relative_right = (RelativeLayout) convertView.findViewById(R.id.relative_right);
				convertView.setTag(hsimple);
				break;
			case TYPE_HASUSER:
				huse = new Holderhasuse();
				convertView = getLf().inflate(R.layout.pagef_hasuse_item, null);
				huse.content = (TextView) convertView.findViewById(R.id.content);
				huse.state = (TextView) convertView.findViewById(R.id.state);
				huse.title = (TextView) convertView.findViewById(R.id.title);
				huse.count = (TextView) convertView.findViewById(R.id.count);
				huse.icon = (ImageView) convertView.findViewById(R.id.icon);
				huse.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				huse.relative_right = (RelativeLayout) convertView.findViewById(R.id.relative_right);
				huse.linear_img = (LinearLayout) convertView.findViewById(R.id.linear_img);
				huse.linear_txt = (TextView) convertView.findViewById(R.id.linear_txt);
				convertView.setTag(huse);
				break;
			case TYPE_HASPRIVILEGE:
				hprivilege = new Holderprivilege();
				convertView = getLf().inflate(R.layout.pagef_hasprivilege_item, null);
				hprivilege.content = (TextView) convertView.findViewById(R.id.content);
				hprivilege.title = (TextView) convertView.findViewById(R.id.title);
				hprivilege.state = (TextView) convertView.findViewById(R.id.state);
				hprivilege.count = (TextView) convertView.findViewById(R.id.count);
				hprivilege.icon = (ImageView) convertView.findViewById(R.id.icon);
				hprivilege.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				hprivilege.relative_r = (RelativeLayout) convertView.findViewById(R.id.relative_r);
				hprivilege.relavie_l = (RelativeLayout) convertView.findViewById(R.id.relavie_l);
				hprivilege.nlistview = (NoScrollListView) convertView.findViewById(R.id.nlistview);
				convertView.setTag(hprivilege);
				break;
			}
		} else {
			switch (type) {
			case TYPE_SIMPLE:
				hsimple = (HolderSimple) convertView.getTag();
				break;
			case TYPE_HASUSER:
				huse = (Holderhasuse) convertView.getTag();
				break;
			case TYPE_HASPRIVILEGE:
				hprivilege = (Holderprivilege) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_SIMPLE:
			ImageLoader.getInstance().displayImage(model.getIcon(), hsimple.icon,
					AppConfigure.getInstantce(getContext()).getOptions());
			hsimple.title.setText(model.getName());
			// Only literal "<br>" tags are removed, so "line1<br>line2" shows as "line1line2";
			// other markup stays as text.
			hsimple.content.setText(model.getIntro().replace("<br>", ""));
			// Shown in brackets, e.g. a comment value of 12 renders as "(12)".
			hsimple.count.setText("(" + model.getComment() + ")");
			// A null or blank score shows zero stars; a non-numeric score makes Float.parseFloat
			// throw NumberFormatException.
			hsimple.ratingbar.setRating(Float
					.parseFloat(StringUtil.isNullWithTrim(model.getScore()) ? "0" : model.getScore()));
			// Only the string "1" counts as followed, which selects the area and shows the open
			// label; any other value, including null, shows the add label.
			if ("1".equals(model.getIsfollow())) {
				hsimple.relative_right.setSelected(true);
				hsimple.state.setText("打开");
			} else {
				hsimple.relative_right.setSelected(false);
				hsimple.state.setText("添加");
			}
			// The row's model travels in the tag because one listener (this adapter) serves every
			// row; onClick reads it back.
			hsimple.relative_right.setTag(model);
			hsimple.relative_right.setOnClickListener(this);
			break;
		case TYPE_HASUSER:
			ImageLoader.getInstance().displayImage(model.getIcon(), huse.icon,
					AppConfigure.getInstantce(getContext()).getOptions());
			huse.title.setText(model.getName());
			huse.content.setText(model.getIntro().replace("<br>", ""));
			huse.count.setText("(" + model.getComment() + ")");
			huse.ratingbar.setRating(Float
					.parseFloat(StringUtil.isNullWithTrim(model.getScore()) ? "0" : model.getScore()));
			if ("1".equals(model.getIsfollow())) {
				huse.relative_right.setSelected(true);
				huse.state.setText("打开");
			} else {
				huse.relative_right.setSelected(false);
				huse.state.setText("添加");
			}
			// Rebuilds the avatar strip and the "people using" text for this row's recent users.
			initLinearUser(huse.linear_img, huse.linear_txt, model.getLast_user(),model.getUse());
			huse.relative_right.setTag(model);
			huse.relative_right.setOnClickListener(this);
			break;
		case TYPE_HASPRIVILEGE:
			ImageLoader.getInstance().displayImage(model.getIcon(), hprivilege.icon,
					AppConfigure.getInstantce(getContext()).getOptions());
			hprivilege.title.setText(model.getName());
			hprivilege.content.setText(model.getIntro().replace("<br>", ""));
			hprivilege.count.setText("(" + model.getComment() + ")");
			hprivilege.ratingbar.setRating(Float
					.parseFloat(StringUtil.isNullWithTrim(model.getScore()) ? "0" : model.getScore()));
			if ("1".equals(model.getIsfollow())) {
				hprivilege.relative_r.setSelected(true);
				hprivilege.state.setText("打开");
			} else {
				hprivilege.relative_r.setSelected(false);
				hprivilege.state.setText("添加");
			}
			// Gives the nested list a fresh adapter for this row's privileges on every bind.
			initNoSListView(hprivilege.nlistview, model.getPrivilege());
			hprivilege.relative_r.setTag(model);
			hprivilege.relative_r.setOnClickListener(this);
			break;
		}
		return convertView;
	}

	/**
	 * Creates a new PageFragment_ada_cada over the given list, attaches it to the nested list view
	 * and makes that view visible; the context must be an Activity or the cast fails.
	 */
	private void initNoSListView(ListView listview, List<Privilege> list) {
		PageFragment_ada_cada cada = new PageFragment_ada_cada((Activity) getContext());
		cada.setList(list);
		listview.setAdapter(cada);
		listview.setVisibility(View.VISIBLE);
	}

	private void initLinearUser(LinearLayout linear_img, TextView linear_txt, List<LastUser> listuse, String hot) {
		// Recycled rows still hold the previous row's avatars, so the strip is cleared before new
		// ones are added.
		linear_img.removeAllViews();
		// The count is rendered in red through Html.fromHtml, e.g. hot "35" gives 等35人正在使用 with 35
		// coloured.
		linear_txt.setText(Html.fromHtml("等<font color = red>" + hot + "</font>人正在使用"));
		// One params object, 50x50 pixels with a 5-pixel left margin, is shared by every avatar
		// view added below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50, 50);
		lp.setMargins(5, 0, 0, 0);
		for (LastUser use : listuse) {
			ImageView iv = new ImageView(getContext());
			iv.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(use.getHeadimg(), iv,
					AppConfigure.getInstantce(getContext()).getLittleoption());
			linear_img.addView(iv);
		}
	}

	/**
	 * Caches the views of a TYPE_HASPRIVILEGE row, whose clickable area is relative_r instead of
	 * relative_right.
	 */
	class Holderprivilege {
		// 特权
		TextView title, state, count, content;
		ImageView icon;
		RatingBar ratingbar;
		RelativeLayout relative_r, relavie_l;
		NoScrollListView nlistview;
	}

	/**
	 * Caches the views of a TYPE_HASUSER row, including the avatar strip and its caption.
	 */
	class Holderhasuse {
		TextView title, state, count, content, linear_txt;
		ImageView icon;
		RatingBar ratingbar;
		RelativeLayout relative_right;
		LinearLayout linear_img;
	}

	/**
	 * Caches the views of a TYPE_SIMPLE row.
	 */
	class HolderSimple {
		TextView title, state, count, content;
		ImageView icon;
		RatingBar ratingbar;
		RelativeLayout relative_right;
	}

	/**
	 * Handles taps on a row's right-hand area. A followed model does nothing. Otherwise it builds
	 * a desk entry for the default user and appends it to the hosting LightAppActivity's collect
	 * list, which fails with ClassCastException for any other host. It writes the entry to the
	 * database, marks the model followed and redraws.
	 */
	@Override
	public void onClick(View v) {
		AppModel model = (AppModel) v.getTag();
		if ("1".equals(model.getIsfollow())) {
			// 打开
			return;
		} else {
			// 添加
			DeskObjModel obj = ObjTransObj.AppModelToDesk(model);
			// 为默认用户
			obj.setUserid(AppConstants.DEFUID);
			((LightAppActivity) getContext()).getCollectlist().add(obj);
			// Any existing row for this aid and the default user is deleted first, so the insert
			// leaves a single entry instead of a duplicate.
			DeskObjDB.getInstance(getContext()).delById(model.getAid(), AppConstants.DEFUID);
			DeskObjDB.getInstance(getContext()).insert(obj);
			// Flipping the flag and notifying makes getView redraw this row with the open label on
			// the next pass.
			model.setIsfollow("1");
			ada.notifyDataSetChanged();
		}
	}

}
