/*
 * Shows favorites in two row types: an entry with an empty title becomes an add button that opens
 * AddCollectActivity, and any other entry becomes a card with title, date header, optional
 * picture, content text and optional link. A card hides its date header when the previous entry's
 * time formats to the same string, grouping entries under one heading. Tapping the title, picture
 * or content opens ImageActivity with the entry's fields as extras. Tapping the link returns the
 * URL and a flag of "1" as the hosting activity's result and finishes it, so the context must be
 * an Activity.
 */
package com.albetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.WbApplication;
import com.albetor.activity.AddCollectActivity;
import com.albetor.activity.ImageActivity;
import com.albetor.model.FavoriteModel;
import com.albetor.utils.DateUtil;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<FavoriteModel> list;
	/**
	 * View-type codes from getItemViewType; they must stay from 0 to getViewTypeCount() minus 1.
	 */
	public static final int ITEM_ONE=0;
	public static final int ITEM_INTRODUCE=1;
	
	public FavoriteAdapter(Context context,List<FavoriteModel> list) {
		this.context = context;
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
	/**
	 * A null or empty title marks the add-button row; any title, even a single space, makes a
	 * favorite card.
	 */
	@Override
	public int getItemViewType(int position) {
		String title=list.get(position).getTitle();
		if (TextUtils.isEmpty(title)) {
			return ITEM_ONE;
		} else {
			return ITEM_INTRODUCE;
		}
	}
	/**
	 * Two types, matching the codes above, so a recycled view only comes back for rows of its own
	 * type and the getTag casts in getView hold.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView (final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ViewHolder1 holder1;
		int type = getItemViewType(position);
		switch (type) {
		case ITEM_ONE:
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView=LayoutInflater.from(context).inflate(R.layout.tab_addview, null);
				holder1.addIv=(ImageView) convertView.findViewById(R.id.addiv);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			// A new listener is set on each bind, replacing the one from the view's earlier use.
			holder1.addIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, AddCollectActivity.class);
					context.startActivity(intent);
				}
			});
			break;
		case ITEM_INTRODUCE:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_favorite, null);
				holder.titleTv=(TextView) convertView.findViewById(R.id.title_tv_favorite);
				// The typeface is set only at inflation, since a recycled view keeps it.
				holder.titleTv.setTypeface(WbApplication.getFace());
				holder.linkTv=(TextView) convertView.findViewById(R.id.linkText_tv_favorite);
				holder.addtimeTv=(TextView) convertView.findViewById(R.id.addtime_tv_favorite);
				holder.whiteTv=(TextView) convertView.findViewById(R.id.white_tv_favorite);
				holder.iv=(ImageView) convertView.findViewById(R.id.content_iv_favorite);
				holder.timeLayout=(LinearLayout) convertView.findViewById(R.id.addtime_layout);
				holder.linkLayout=(LinearLayout) convertView.findViewById(R.id.link_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FavoriteModel model=list.get(position);
			// Only rows from index 1 on compare with the previous item; row 0 always shows its
			// date header.
			if ((position-1)>0||(position-1)==0) {
				String addtime=DateUtil.longToStr(model.getAddtime());
				String addtimeBefor=list.get(position-1).getAddtime();
				// A previous entry with no time cannot match, so the header stays visible.
				if (TextUtils.isEmpty(addtimeBefor)) {
					holder.timeLayout.setVisibility(View.VISIBLE);
				}else {//存在不为空的情况进一步处理
					addtimeBefor=DateUtil.longToStr(addtimeBefor);
					// Formatted strings are compared, not raw values, so entries whose times
					// format alike share one header. For example, if rows 1 and 2 format to the
					// same string, row 2 hides its header.
					if (addtime.equals(addtimeBefor)) {
						holder.timeLayout.setVisibility(View.GONE);
					}else {
						holder.timeLayout.setVisibility(View.VISIBLE);
					}
				}
				
				holder.addtimeTv.setText(addtime);
			}else {
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.addtimeTv.setText(DateUtil.longToStr(model.getAddtime()));
			}
			holder.titleTv.setText(model.getTitle());
			// Each listener captures the final position, so a click acts on the entry this view
			// was last bound to.
			holder.titleTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClickChangeDetails(position);
				}
			});
			
			String pic=model.getPic();
			// A missing picture or the value "0" hides the image; otherwise Picasso loads the URL
			// into it.
			if (TextUtils.isEmpty(pic)||pic.equals("0")) {
				holder.iv.setVisibility(View.GONE);
			}else {
				holder.iv.setVisibility(View.VISIBLE);
				Picasso.with(context).load(pic).into(holder.iv);
				holder.iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						ClickChangeDetails(position);
					}
				});
			}
			// Empty content clears the text, so a recycled view does not keep that of an earlier
			// item.
			if (!TextUtils.isEmpty(model.getContent())) {
				holder.whiteTv.setText(model.getContent());
			}else {
				holder.whiteTv.setText("");
			}
			holder.whiteTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				ClickChangeDetails(position);
				}
			});
			
			String linkText=model.getLink_text();
			final String linkurl=model.getLink();
			// With no URL the whole link block is hidden. A URL without link text still shows an
			// empty, clickable label.
			if (TextUtils.isEmpty(linkurl)) {
				holder.linkLayout.setVisibility(View.GONE);
			}else {
				if (!TextUtils.isEmpty(linkText)) {
					holder.linkTv.setText(linkText);
				}else {
					holder.linkTv.setText("");
				}
				holder.linkLayout.setVisibility(View.VISIBLE);
				holder.linkTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The link is not opened here. The caller gets it under KEY_LINK, with
						// KEY_FLAGE set to "1", in the result intent.
						Intent data=new Intent();
						data.putExtra(PageFragmentAdapterN1.KEY_LINK, linkurl);
						data.putExtra(PageFragmentAdapterN1.KEY_FLAGE, "1");
						((Activity)context).setResult(Activity.RESULT_OK, data);
						((Activity)context).finish();
						
					}
				});
			}
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	class ViewHolder1{
		ImageView addIv;
	}
	
	class ViewHolder{
		TextView titleTv;
		TextView whiteTv;
		TextView addtimeTv;
		TextView linkTv;
		ImageView iv;
		LinearLayout timeLayout,linkLayout;
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/***
	 * 一条资讯的点击进入到详情界面函数
	 */
	private void ClickChangeDetails(int position){
	
		// The entry is read at click time, so the list must still hold it at this position then.
		// Every field goes into the intent under its Constans key.
		Intent intent=new Intent(context, ImageActivity.class);
		intent.putExtra(Constans.FAVORITE_DID, list.get(position).getDid());
		intent.putExtra(Constans.FAVORITE_TITLE, list.get(position).getTitle());
		intent.putExtra(Constans.FAVORITE_PIC, list.get(position).getPic());
		intent.putExtra(Constans.FAVORITE_CONTENT, list.get(position).getContent());
		intent.putExtra(Constans.FAVORITE_ADDTIME, list.get(position).getAddtime());
		intent.putExtra(Constans.FAVORITE_LINK, list.get(position).getLink());
		intent.putExtra(Constans.FAVORITE_LINKTEXT, list.get(position).getLink_text());
		context.startActivity(intent);
	}
}
