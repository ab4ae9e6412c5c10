/*
 * Adapter for an editable grid of DeskObjModel entries. getView builds each row, shows the delete
 * badge only while isdel is set, and loads the icon through ImageLoader. exchange moves an entry
 * and records the drop slot so the next draw leaves it blank. setRemove blanks a slot and remove
 * then deletes it. addItem, exchange and remove set isListChanged for callers to read. Every
 * method that changes catelist, except setListDate, calls notifyDataSetChanged.
 */
package com.albetor.cateview.del;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.R;
import com.albetor.model.DeskObjModel;

import java.util.List;

/**
  * 频道管理 编辑 GridView 的适配器
  */
public class DragAdapter extends BaseAdapter {
	
	private final static String  TAG = "DragAdapter";	
	/** 是否显示底部的 ITEM */
	private boolean isItemShow = false;	
	private Context context;	
	/** 是否改变 */
	private boolean isChanged = false;	
	private TextView item_text = null;
	private 	ImageView img =  null  ; 
	private ImageView  del =  null   ; 
	/** 列表数据是否改变 */
	private boolean isListChanged = false;	
	// TextView 隐藏   可见
	boolean isVisible = true;
	/** 可以拖动的列表(即用户选择的频道列表) */
	public List<DeskObjModel> catelist; 
	/** 要删除的position */
	public int remove_position = -1;	
	/** 是否进入 删除模式  长按显示 删除按钮 */
	private boolean isdel ; 
	private RelativeLayout   ralative_content ;
	
	
	
	public DragAdapter(Context context, List<DeskObjModel> catelist) {
		this.context = context;
		this.catelist = catelist;
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the grid shows nothing instead of failing.
		return (catelist == null) ? 0 : catelist.size();
	}
	
	
	@Override
	public DeskObjModel getItem(int position) {
		// Returns null only for a null or empty list. Any other out-of-range position throws from
		// List.get.
		if (catelist != null && catelist.size() != 0) {
			return catelist.get(position);
		}
		return null;
	}
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used. The item_text, img, del
		// and ralative_content fields therefore always refer to the row built most recently.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item_del, null);
		item_text = (TextView) view.findViewById(R.id.text_item);
		img  = (ImageView) view.findViewById(R.id.img);
	    ralative_content = (RelativeLayout) view.findViewById(R.id.ralative_content) ;
		del  = (ImageView) view.findViewById(R.id.del);
		// The listener captures the position at bind time. A click removes whatever entry sits at
		// that index in catelist.
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 clickDel(position);
			}
		});
		
		if(isdel == true) {
			del.setVisibility(View.VISIBLE);
		}
		else {
			del.setVisibility(View.GONE);
		}		
		DeskObjModel	channel = getItem(position);
		item_text.setText(channel.getName());
		img.setImageResource(R.drawable.ic_launcher);
		del.setImageResource(R.drawable.del_icon);
		// Each call replaces the previous placeholder, so only coll_add shows until displayImage
		// loads the icon.
		img.setImageResource(R.drawable.coll_add);
	    ImageLoader.getInstance().displayImage(channel.getIcon(),img,
	    		AppConfigure.getInstantce(context).getOptions() );	    
		/**  如果是改变位置的TextView   仅仅显示它件背景图片  不显示内容 */
		if (isChanged && (position == holdPosition) && !isItemShow) {
			// After an exchange, the drop target is drawn empty once, unless setShowDropItem(true)
			// is in effect. isChanged is cleared here, so the next redraw shows that row's content
			// again.
			item_text.setText("");
			img  .setImageResource(0);
			del.setImageResource(0);
			item_text.setSelected(true);
			ralative_content.setBackgroundResource(0);
			item_text.setEnabled(true);
			isChanged = false;
		}
		/**  控制的TextView 隐藏 */
		if (!isVisible && (position == catelist.size() - 1)) {
			// While setVisible(false) is in effect, the last row is drawn empty on every redraw.
			// No flag is reset here, unlike the drop case.
			item_text.setText("");
			img  .setImageResource(0);
			del.setImageResource(0);
			item_text.setSelected(true);
			ralative_content.setBackgroundResource(0);
			item_text.setEnabled(true);
		}
		
		// Only the text and images are cleared, and the background stays. The slot stays blank
		// until remove() resets remove_position to -1.
		if(remove_position == position){
			item_text.setText("");		
			img  .setImageResource(0);
			del.setImageResource(0);
		}
		
		return view;
	}
	
	
	/**
	 * Deletes by index and redraws. Unlike remove, it leaves isListChanged and remove_position as
	 * they are.
	 */
	private void clickDel(int position){
		catelist.remove(position);
		notifyDataSetChanged();
	}
	
	
	/** 添加频道列表 */
	public  void addItem(DeskObjModel channel) {
		catelist.add(channel);
		isListChanged = true ;
		notifyDataSetChanged();
	}
	
	
	/** 拖动变更频道排序 */
	private  int 	holdPosition ; 
	public void exchange(int startPostion, int endPosition) {
		holdPosition = endPosition;
		DeskObjModel startChannel = getItem(startPostion);
		Log.d(TAG, "startPostion="+startPostion +";endPosition="+endPosition);
		// Adding before removing keeps startPostion valid. For [A,B,C,D,E], start 1 and end 3: B
		// is added at 4, giving [A,B,C,D,B,E]. Removing index 1 gives [A,C,D,B,E], with B at 3.
		// For start 3 and end 1: D is added at 1 and the old copy, now at 4, is removed, giving
		// [A,D,B,C,E].
		if (startPostion < endPosition) {
			catelist.add(endPosition + 1, startChannel);
			catelist.remove(startPostion);
		} else {
			catelist.add(endPosition, startChannel);
			catelist.remove(startPostion + 1);
		}
		
		
		isChanged = true;
		isListChanged = true ;
		notifyDataSetChanged();
		
	}
	
	
	/** 获取频道列表 */
	public List<DeskObjModel> getChannnelLst() {
		return catelist;
	}
	
	
	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}
	
	
	/** 删除频道列表 */
	public void remove() {
		// Precondition: setRemove must have been called first. With remove_position at -1,
		// List.remove throws.
		catelist.remove(remove_position);
		remove_position = -1;
		isListChanged = true ;
		notifyDataSetChanged();
	}
	
	
	/** 设置频道列表 */
	public void setListDate(List<DeskObjModel> list) {
		// Does not call notifyDataSetChanged, so the grid keeps showing the old rows until the
		// caller triggers a redraw.
		catelist = list;
	}
	
	
	/** 获取频道列表是否可见 */
	public boolean isVisible() {
		return isVisible;
	}
	
	
	/** 获取列表数据是否改变 */
	public boolean isListChanged() {
		return isListChanged;
	}
	
	
	/** 设置某一个频道是否可见 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
	
	
	/** 显示放下的频道  放下的模式  完成的模式*/
	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}




	public boolean isIsdel() {
		return isdel;
	}




	public void setIsdel(boolean isdel) {
		this.isdel = isdel;
	}	

	
	
}
