/*
 * Binds BindModel entries to item_bind rows, reusing recycled views through a ViewHolder kept as
 * the view's tag. Each row shows the model's name and icon plus a bind-state label: state "0"
 * shows an orange prompt to bind, and any other non-empty state shows a gray prompt to unbind.
 */
package com.albetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.BindModel;

import java.util.List;

public class BindAdapter extends BaseAdapter{
	private Context context;
	private List<BindModel> list;
	public BindAdapter(Context context,List<BindModel> list){
		this.context=context;
		this.list=list;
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
		// The position doubles as the id, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated once and its child views cached in the holder; a recycled view
		// reuses the holder saved in its tag, so no lookups repeat.
		if (convertView==null) {
			holder=new ViewHolder();
		    convertView=LayoutInflater.from(context).inflate(R.layout.item_bind, null);
		    holder.nameTv=(TextView) convertView.findViewById(R.id.name_tv);
		    holder.bindTv=(TextView) convertView.findViewById(R.id.bind_tv);
		    holder.iconIv=(ImageView) convertView.findViewById(R.id.icon_iv);
		    convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		BindModel bean=list.get(position);
		holder.nameTv.setText(bean.getName());
		holder.iconIv.setImageResource(bean.getImageid());
		
		String state=bean.getBind();
		// An empty or null state clears bindTv, so a recycled row does not keep the text of
		// another item.
		if (!TextUtils.isEmpty(state)) {
			// Only the exact string "0" counts as unbound; "1" or "2" both get the gray unbind
			// label.
			if (state.equals("0")) {
				holder.bindTv.setTextColor(context.getResources().getColor(R.color.feedback_orange));
				holder.bindTv.setText("点击绑定");
			}else {
				holder.bindTv.setTextColor(context.getResources().getColor(R.color.gray));
				holder.bindTv.setText("解除绑定");
			}
		}else {
			holder.bindTv.setText("");
		}
		
		
		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTv;
		TextView bindTv;
		ImageView iconIv;
	}

}
