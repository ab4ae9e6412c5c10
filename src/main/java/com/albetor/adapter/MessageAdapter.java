/*
 * Shows the list of MessageModel rows given at construction, with each row holding a dot and the
 * message content.
 */
package com.albetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.MessageModel;

import java.util.List;

/**
 * The user's messages; an unread one (status "0") has a red dot.
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageModel> list;

	public MessageAdapter(Context context, List<MessageModel> list) {
		this.context = context;
		// The list is kept as given and must be non-null, since getCount reads its size.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
		}
		MessageModel model = list.get(position);
		// "0".equals also handles a null status, which counts as read. INVISIBLE rather than GONE
		// keeps the dot's space, so the content of read and unread rows starts at the same place.
		convertView.findViewById(R.id.msg_dot).setVisibility("0".equals(model.getStatus()) ? View.VISIBLE : View.INVISIBLE);
		((TextView) convertView.findViewById(R.id.msg_content)).setText(model.getContent());
		return convertView;
	}
}
