/*
 * Shows a drag-reorderable grid of 17 generated placeholder categories using DragGrid and
 * DragAdapter. Outside move mode, tapping the item named "自定义" starts MainActivity and any other
 * item shows its name in a toast. In move mode, tapping the last position leaves edit mode.
 */
package com.albetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.activity.MainActivity;
import com.albetor.model.CategoryModel;
import com.albetor.widget.DragAdapter;
import com.albetor.widget.DragGrid;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentN extends Fragment{
	
	private DragGrid gridview;
	
	private DragAdapter adapter;
	
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainfragment,
				null);
		initView(view);
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFragmentN"); // 统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFragmentN");
	}
	
	private void initView(View view ){

        gridview= (DragGrid)view.findViewById(R.id.gridview);
        // defData builds a new list on each call; the click handler reads the adapter's list, which
        // dragging reorders.
        adapter=new DragAdapter(this.getActivity(),defData());
        gridview.setAdapter(adapter);
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
		       if(!gridview.isMove()){
		    	  
		    	   if(adapter.getItem(position).getName().equals("自定义")){
		    	   Intent intent = new Intent(getActivity(), MainActivity.class);
		      	   startActivity(intent);
		    	   }else{
		    	    Toast.makeText(getActivity(), adapter.getItem(position).getName(), Toast.LENGTH_SHORT).show();
		    	   }
		       }else if(position==defData().size()-1) {  
		    	   changeData();
		    	    gridview.stopEditMode();
		    	    gridview.setWobbleInEditMode(false);
 				  
                }  
			}
		});
	
	}



	/**
	 * Only clears the grid's move flag, so the next tap is handled as a normal click.
	 */
	private void changeData() {
		gridview.setMove(false);
		
	}



	/**
	 * Ids run "0" to "16" and names "name0" to "name16", each with an empty third field.
	 */
	private List<CategoryModel> defData() {
		 List<CategoryModel> list = new ArrayList<CategoryModel>();

	       for (int i = 0; i < 17; i++) {
	            list.add(new CategoryModel(""+i,"name"+i,""));
	       }
		return list;
	}

}
