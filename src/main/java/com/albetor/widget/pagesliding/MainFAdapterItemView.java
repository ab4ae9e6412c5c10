/*
 * Builds one grid cell for a DeskObjModel by inflating the cell layout into itself, giving the
 * icon a fixed square size and loading the icon and name. Close-button taps and long presses are
 * passed back to the owning PagedDragDropGrid, so the grid handles deletion and dragging.
 */
package com.albetor.widget.pagesliding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.model.DeskObjModel;
import com.albetor.widget.pagesliding2.PagedDragDropGrid;

@SuppressLint("NewApi")
public class MainFAdapterItemView extends LinearLayout {
	private DeskObjModel model;
	private Context context;
	private PagedDragDropGrid pageDragDropGrid;
	public MainFAdapterItemView(Context context,DeskObjModel model,PagedDragDropGrid pageDragDropGrid) {
		super(context);
		this.model=model;
		this.context=context;
		this.pageDragDropGrid=pageDragDropGrid;
		init();
	}
	
	 private void init(){
		 // Inflating with this as root attaches the layout and returns this view, so view is the
		 // cell itself; onClickClose and the long-click listener receive the cell.
		 View view=LayoutInflater.from(context).inflate(R.layout.mainfadapteritemview, this);
		 ImageView img=(ImageView) view.findViewById(R.id.img);
		 ImageView delimg=(ImageView) view.findViewById(R.id.delimg);
		 // Close-button visibility is read only once, when the cell is built.
		 delimg.setVisibility(pageDragDropGrid.isCloseShow()?View.VISIBLE:View.INVISIBLE);
		 //删除
		 delimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageDragDropGrid.onClickClose(view);
			}
		});
		 // The icon is forced to a square AppConstants.gridimgw wide and high.
		 LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)img.getLayoutParams();
		 lp.height=AppConstants.gridimgw;
		 lp.width=AppConstants.gridimgw;
		 img.setLayoutParams(lp);
		 TextView txt=(TextView) view.findViewById(R.id.txt);
		 // With a null model, the icon and label keep whatever the layout defines.
		 if(model!=null){
			ImageLoader.getInstance().displayImage(model.getIcon(),img,AppConfigure.getInstantce(context).getOptions());		 
			txt.setText(model.getName());
		}
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return pageDragDropGrid.onLongClick(v);				
			}
		});
	}
	public DeskObjModel getModel() {
		return model;
	}

	public void setModel(DeskObjModel model) {
		this.model = model;
	}
	 
}
