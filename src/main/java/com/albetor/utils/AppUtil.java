/*
 * Keeps the logged-in User in a static field and builds maps keyed by desk-object aids read from
 * DeskObjDB; the values are empty strings, so the maps act as key sets. getInstance creates one
 * shared instance and loads the user whose state is UserDB.LOGINED. notifyUser reloads that user,
 * copies its memid and token into AppConstants.DEFUID and DEFTOKEN, and then sends a desk request
 * and a category request. Their success callbacks replace that user's rows in DeskObjDB and
 * CategoryDB. After a desk reply, correctDesk rebuilds loginDeskMap from the rows it just stored.
 */
package com.albetor.utils;

import android.content.Context;

import com.albetor.AppConstants;
import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.db.UserDB;
import com.albetor.model.Category;
import com.albetor.model.DeskObjModel;
import com.albetor.model.User;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.AppCategoryRequest;
import com.albetor.request.DeskRequest;
import com.albetor.response.AppCategoryResponse;
import com.albetor.response.DeskResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppUtil {

	/**
	 * Used for every DB lookup, network call and toast made by this instance.
	 */
	private Context context;
	private static AppUtil util;
	
	/**
	 * Keys are the aids of desk objects stored under AppConstants.SPECIALUID.
	 */
	Map<String,String> mapkey = null;
	/**
	 * 获取登录后的桌面对象中，用到的键
	 */
	Map<String,String> loginDeskMap = null;
	/**
	 * Holds the list read by the most recent map build; each rebuild overwrites it.
	 */
	ArrayList<DeskObjModel> list;
	/**
	 * Static, so it is shared by every instance. It is set when getInstance first creates the
	 * instance and again by notifyUser.
	 */
	private static User user ;
	/**
	 * Assigning util here means a directly constructed instance replaces the one getInstance
	 * returns, but the static user is not reloaded on this path.
	 */
	public AppUtil(Context context) {
		this.context = context;
		util = this;
	}
	
	/**
	 * The context is used only on the first call. Later calls return the existing instance
	 * whatever context they pass.
	 */
	public static AppUtil getInstance(Context context)
	{
		if(null==util)
		{
			util = new AppUtil(context);
			user = UserDB.getInstance(context).getCateByLoginState(UserDB.LOGINED);
		}
		return util;
	}
	public User getUser()
	{
		return user;
	}
	
	public boolean isLogin()
	{
		boolean re = false;
		// True only when a user was loaded and its memid is not null according to
		// StringUtil.isNull.
		if(null!=user&&(!StringUtil.isNull(user.getMemid())))
			re = true;
		return re;
	}
	public Map<String,String> getDefDeskKey()
	{
		// Built once and never rebuilt, even if the list was empty.
		if(null==mapkey)
		{
			mapkey = new HashMap<String, String>();
			list = DeskObjDB.getInstance(context).getObj(AppConstants.SPECIALUID);
			for(DeskObjModel obj : list)
			{
				mapkey.put(obj.getAid(), "");
			}
		}			
		return mapkey;
	}
	
	/**
	 * 获取登录用户桌面key
	 */
	public Map<String,String> getDefLoginDeskKey()
	{
		// Rebuilds when the map is null or empty, so an empty desk is read from DeskObjDB again on
		// every call. It reads under AppConstants.DEFUID, which notifyUser sets.
		if(null==loginDeskMap||loginDeskMap.keySet().size()==0)
		{
			loginDeskMap = new HashMap<String, String>();
			list = DeskObjDB.getInstance(context).getObj(AppConstants.DEFUID);
			for(DeskObjModel obj : list)
			{
				loginDeskMap.put(obj.getAid(), "");
			}
		}		
		return loginDeskMap;
	}
	
	public Map<String,String> getMapkey_logingKey()
	{
		// Reads the same source as getDefLoginDeskKey but rebuilds only when the map is null, so
		// an empty map is kept as it is.
		if(null==loginDeskMap)
		{
			loginDeskMap = new HashMap<String, String>();
			list = DeskObjDB.getInstance(context).getObj(AppConstants.DEFUID);
			for(DeskObjModel obj : list)
			{
				loginDeskMap.put(obj.getAid(), "");
			}
		}			
		return loginDeskMap;
	}
	
	/**
	 * UserDB must hold a user in the LOGINED state, because its memid and token are read without a
	 * null check.
	 */
	public void notifyUser()
	{
		// 赋值默认uid和token
		user = UserDB.getInstance(context).getCateByLoginState(UserDB.LOGINED);
		AppConstants.DEFUID = user.getMemid();
		AppConstants.DEFTOKEN = user.getAccess_token();
		// The two requests are sent one after the other, and each callback handles only its own
		// reply.
		reqDesk(user.getMemid(),user.getAccess_token());
		reqLightAppList();
	}
	
	private void reqLightAppList()
	{
		AppCategoryRequest request = new AppCategoryRequest();
		// Takes the id and token from AppConstants, not from user, so it depends on notifyUser
		// having set them first.
		request.setMemid(AppConstants.DEFUID);
		request.setAccess_token(AppConstants.DEFTOKEN);	
		DialogTaskExcutor.executeTask(this.context,
				request, new DialogTaskExcutor.TaskResultPicker() {
					@Override
					public void doStuffWithCorrectResult(Object result) {
						AppCategoryResponse rsp = (AppCategoryResponse)result;
						havLoginBody(rsp);
					}

					@Override
					public void doStuffWithIncorrectResult(String errorMsg,			
							BaseHttpRequest request) {
						super.doStuffWithIncorrectResult(errorMsg, request);
					}

					@Override
					public void doStuffWithNoResult() {
						super.doStuffWithNoResult();
						// Shown only when the request completes without a result.
						ToastUtils.shortToast(context, "doStuffWithNoResult");
					}

					@Override
					public void onError(Integer errorCode) {
						super.onError(errorCode);
					}

				}, DialogTask.DialogMode.HIDDEN);	
	}

	/**
	 * Replaces category rows in a fixed order. It deletes rows with no userid and then the user's
	 * own rows, re-adds the shared list under userid "", adds the default category under the
	 * user's id, and finally adds the user's categories. For example, a clist of 3 and a mem_cat
	 * of 2 insert 3 shared rows plus 3 rows for the user.
	 */
	private void havLoginBody(AppCategoryResponse rsp) {
		//先清空没有userid的数据
		CategoryDB.getInstance(context).delCateNoUserid();
		//再清空当前userid的数据
		CategoryDB.getInstance(context).delSpecialUserid(user.getMemid());
		//再重新添加系统默认数据到userid=""
		for (Category cate : rsp.getData().getClist()) {
			Category gory = new Category();
			gory.setCid(cate.getCid());
			gory.setName(cate.getName());
			gory.setUserid("");
			CategoryDB.getInstance(context).insert(gory);
		}
		//插入默认轻应用分组到当前的userid中
		CategoryDB.getInstance(context).delCateByCateid(rsp.getData().getDefault_cat().getCid());
		Category gory = new Category();
		gory.setCid(rsp.getData().getDefault_cat().getCid());
		gory.setName(rsp.getData().getDefault_cat().getName());
		gory.setUserid(user.getMemid());
		CategoryDB.getInstance(context).insert(gory);
		//再插入当前用户的组数据到userid当中
		for (Category cate : rsp.getData().getMem_cat()) {
			Category gory1 = new Category();
			gory1.setCid(cate.getCid());
			gory1.setName(cate.getName());
			gory1.setUserid(user.getMemid());
			CategoryDB.getInstance(context).insert(gory1);
		}
	}
	
	/**
	 * 去请求服务器用户桌面数据
	 */
	private void reqDesk(final String userid,String token){
		// userid is final because the callback below passes it to correctDesk.
		DeskRequest request = new DeskRequest();
		request.setMemid(userid);
		request.setAccess_token(token);
		DialogTaskExcutor.executeTask(this.context,
				request, new DialogTaskExcutor.TaskResultPicker() {
					@Override
					public void doStuffWithCorrectResult(Object result) {
						DeskResponse rsp = (DeskResponse)result;					
						//只取index=0的ArrayList<DeskObjModel>对象		
						if(rsp.getData().getList().size()>0)
							correctDesk(rsp.getData().getList().get(0),userid);	
					}

					@Override
					public void doStuffWithIncorrectResult(String errorMsg,
							BaseHttpRequest request) {
						super.doStuffWithIncorrectResult(errorMsg, request);
					}

					@Override
					public void onError(Integer errorCode) {
						super.onError(errorCode);
					}

				}, DialogTask.DialogMode.HIDDEN);
	}
	
	/**
	 * 更新桌面对象
	 */
	private void correctDesk(ArrayList<DeskObjModel> listdata ,String userid){
		// A null or empty list is skipped, so the existing desk rows for this user stay in place.
		if(!StringUtil.isNULLorEmpty(listdata)) {
			// Old rows are deleted before the insert, so the result replaces the desk instead of
			// appending to it.
			DeskObjDB.getInstance(context).delSpecialUserid(userid); 
			//桌面数据userid的初始化
			for (DeskObjModel model : listdata) {
				model.setUserid(userid);
			}
			//桌面数据逆转
			Collections.reverse(listdata);
			DeskObjDB.getInstance(context).insert(listdata);
			// loginDeskMap is dropped first, so it is rebuilt from the desk just stored.
			loginDeskMap = null;
			// The rebuild reads under AppConstants.DEFUID, not under userid. On the notifyUser
			// path the two values are equal.
			this.getDefLoginDeskKey();			
		}
	}
	public Map<String,String> getLoginDeskMap()
	{
		return loginDeskMap;
	}
	/**
	 * An empty map set here is rebuilt on the next getDefLoginDeskKey call, but
	 * getMapkey_logingKey returns it unchanged.
	 */
	public void setLoginDeskMap(Map<String,String> map)
	{
		this.loginDeskMap = map;
	}
}
