/*
 * Shows ClassifyModel entries as text tiles styled by each model's state string: "true" draws the
 * selected border with dark text, and anything else the plain border with light text. Tapping a
 * tile flips the model's state and redraws the list, so the selection lives in the shared model
 * objects.
 */
package com.albetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.ClassifyModel;

import java.util.List;

public class FirstLoginAdapter extends BaseAdapter {
	private Context context;
	private List<ClassifyModel> list;
	public FirstLoginAdapter(Context context,List<ClassifyModel> list){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_first, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.grid_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassifyModel bean=list.get(position);
		holder.nameTv.setText(bean.getName());
		// getState must not be null here. Any value other than "true" draws the unselected style.
		if (bean.getState().equals("true")) {
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.balack1));
			holder.nameTv.setBackgroundResource(R.drawable.firstlogin_border_slecte);
		}else {
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.white1));
			holder.nameTv.setBackgroundResource(R.drawable.firstlogin_border);
		}
		holder.nameTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Any state other than "false", including "true" or an unknown string, becomes
			// "false". notifyDataSetChanged then rebinds the rows so the new style shows.
			if (bean.getState().equals("false")) {
				bean.setState("true");
			}else {
				bean.setState("false");
			}
			notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTv;
	}

}
