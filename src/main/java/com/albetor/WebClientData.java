/*
 * Keeps at most five recent WebData entries in memory, oldest first, and writes each added entry
 * to WebDataDB under AppConstants.DEFUID. getInstance creates the instance lazily, and the public
 * constructor also replaces the shared instance.
 */
package com.albetor;

import android.content.Context;

import com.albetor.db.WebDataDB;
import com.albetor.model.WebData;

import java.util.ArrayList;
import java.util.Iterator;

public class WebClientData {
	
	private ArrayList<WebData> list=new ArrayList<WebData>();
	
	private static final int SIZE=5;
	
	private static WebClientData instance;
	
	public WebClientData() {
		instance=this;
	}
	
	public static WebClientData getInstance(){
		if(instance==null){
			instance=new WebClientData();
		}
		return instance;
	}
	
	public boolean isExistsLink(String link){
		boolean exists=false;
		for (WebData wd : list) {
			if (wd.getLink().equals(link)) {
				exists=true;
				break;
			}
		}
		return exists;
	}
	
	/**
	 * Example: with five entries held, adding a sixth removes index 0 and appends the new entry,
	 * so the size stays at 5.
	 */
	public void putData(WebData value,Context context){
		
		value.setAddtime(System.currentTimeMillis()+"");
		if (list.size()<SIZE) {
			list.add(value);
		}else {
			list.remove(0);
			list.add(value);
		}
		
		// The user id is set after the entry is added to the list but before the database insert,
		// so both hold the same DEFUID.
		value.setUserid(AppConstants.DEFUID);
		WebDataDB.getInstance(context).insertDist(AppConstants.DEFUID, value);
		
	}
	
	/**
	 * Removes every entry with a matching link, not just the first, and uses the iterator so
	 * removal during the loop does not throw.
	 */
	public void removeByLink(String link){
		Iterator<WebData>  it=list.iterator();
		while (it.hasNext()) {
			WebData data=it.next();
			if (data.getLink().equals(link)) {
				it.remove();
			} 
		}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<WebData> getData(){
		return list;
	}
	
}
