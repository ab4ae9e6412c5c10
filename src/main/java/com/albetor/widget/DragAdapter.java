/*
 * Supplies rows for a reorderable, deletable list of CategoryModel items. It holds the caller's
 * list by reference, so every change made here is seen by the caller. The last item is a special
 * slot: its name is disabled, it never shows a delete button, and in edit mode (isCancel) it reads
 * "完成" with a tick icon. exchange moves an item and marks its new position to be drawn blank once.
 * A delete button removes its row after a 50 ms delay through setRemove and then remove. The
 * boolean setters only change how getView draws rows; they do not refresh the list themselves.
 */
package com.albetor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.model.CategoryModel;
import com.albetor.utils.StringUtil;

import java.util.List;

public class DragAdapter extends BaseAdapter {
	private static final String TAG = "DragAdapter";
	public List<CategoryModel> appsList;
	private int holdPosition;
	private boolean isItemShow = false;
	private boolean isChanged = false;
	boolean isVisible = true;
	public int remove_position = -1;
	private boolean isCancel = false;
	private TextView name;
	private ImageView ivAppsIcon;
	private ImageView ivCancel;
	private Context context;
	public static int lastOne = 0;

	public DragAdapter(Context context, List<CategoryModel> list) {
		this.context = context;
		this.appsList = list;
		// Set once from the constructor's list; later changes to the list do not update it.
		lastOne = list.size() - 1;
	}

	@Override
	public int getCount() {
		return appsList == null ? 0 : appsList.size();
	}

	@Override
	public CategoryModel getItem(int position) {
		// An empty or null list gives null, and an index past the end throws as List.get does.
		return appsList == null || appsList.size() == 0 ? null : appsList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the name, ivCancel
		// and ivAppsIcon fields end up holding the row built last.
		View view = LayoutInflater.from(context).inflate(
				R.layout.mainfragt_drag_item1, null);
		name = (TextView)view.findViewById(R.id.name);
		ivCancel = (ImageView)view.findViewById(R.id.ivCancel);
		ivAppsIcon = (ImageView)view.findViewById(R.id.ivAppsIcon);
		CategoryModel app = getItem(position);
		name.setText(app.getName());
		if(position == appsList.size()-1) name.setEnabled(false);
		name.setText(app.getName()!=null?app.getName():"");
		if(StringUtil.isNullWithTrim(app.getImgurl())){
			ivAppsIcon.setImageResource(R.drawable.ic_launcher);
		}
		if (isCancel) {
			if(position == appsList.size()-1) {
				name.setText("完成");
				ivAppsIcon.setImageResource(R.drawable.index_icon_gouxuan);
			}
			ivCancel.setVisibility(View.VISIBLE);
		} else {
			ivCancel.setVisibility(View.INVISIBLE);
		}
		// The held position is blanked only the first time it is drawn after exchange, because
		// isChanged is cleared here. setShowDropItem(true) suppresses this blanking.
		if(isChanged && (position == holdPosition) && !isItemShow){
			name.setText("");
			name.setSelected(true);
			name.setEnabled(true);
			ivAppsIcon.setImageResource(-1);
			isChanged = false;
			ivCancel.setVisibility(View.GONE);
		}
		// These checks run after the edit-mode block, so even in edit mode the last slot loses its
		// delete button, and it also loses its name when isVisible is false.
		if(position == appsList.size()-1) ivCancel.setVisibility(View.GONE);
		if(!isVisible && (position == appsList.size()-1)){
			name.setText("");
			name.setSelected(true);
			name.setEnabled(true);
		}
		// The row marked by setRemove shows an empty name until remove runs.
		if(remove_position == position){
			name.setText("");
		}
		ivCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is built, and the removal happens 50 ms later
				// on the looper of the thread that handles the click.
				if(position !=appsList.size()-1){
					getItem(position);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								setRemove(position);
								remove();
								saveChannel();
								notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					}, 50L);
				}
			}
		});
		return view;
	}

	public void addItem(CategoryModel app) {
		appsList.add(app);
		notifyDataSetChanged();
	}

	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		CategoryModel dragItem = getItem(dragPostion);
		Log.d(TAG, "startPostion=" + dragPostion + ";endPosition="
				+ dropPostion);
		// Example with A B C D: dragging 0 to 2 inserts A at 3, giving A B C A D, then removes
		// index 0, giving B C A D. Dragging 3 to 1 inserts D at 1, giving A D B C D, then removes
		// index 4, giving A D B C. The insert or remove index is shifted by one so that the moved
		// item lands at dropPostion.
		if (dragPostion < dropPostion) {
			appsList.add(dropPostion + 1, dragItem);
			appsList.remove(dragPostion);
		} else {
			appsList.add(dropPostion, dragItem);
			appsList.remove(dragPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	/**获取频道列表*/
	public List<CategoryModel> getChannnelLst() {
		return appsList;
	}

	/**设置删除的position*/
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/**删除remove_position处的项*/
	public void remove() {
		// setRemove must be called first. remove_position is reset to -1 afterwards, so calling
		// this again without setRemove passes -1, which List.remove rejects.
		appsList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	private void saveChannel() {
	}
	public void setListDate(List<CategoryModel> list){
		// Does not call notifyDataSetChanged, so the caller must refresh the list, and lastOne is
		// not updated.
		this.appsList = list;
	}
	
	public boolean isVisible() {
		return this.isVisible;
	}

	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		this.isItemShow = show;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

}
