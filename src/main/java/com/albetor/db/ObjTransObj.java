/*
 * Converts between model types. An app list entry becomes a desk entry owned by
 * AppConstants.DEFUID. A desk entry becomes a WebData record stamped with the current time and
 * carrying over the desk entry's owner.
 */
package com.albetor.db;

import com.albetor.AppConstants;
import com.albetor.model.ApplistModel;
import com.albetor.model.DeskObjModel;
import com.albetor.model.WebData;
import com.albetor.utils.StringUtil;

public class ObjTransObj {
	
	/**   Applist  转换为  桌面数据  */
	public static DeskObjModel    AppModelToDesk(ApplistModel.AppModel  model){
		DeskObjModel    obj  =   new DeskObjModel  (); 
		obj.setAid(model.getAid());
		obj.setIcon(model.getIcon());
		obj.setIntro(model.getIntro());
		obj.setLink(model.getLink());
		obj.setName(model.getName());
		obj.setHasvideo(model.getHasvideo());
		// The owner is always set to the default user id, whatever the source entry holds.
		obj.setUserid( AppConstants.DEFUID);
		return obj ;  
	}
	
	
	public static  WebData   DeskToWebData(DeskObjModel model){
		WebData  wd =  new   WebData (); 
		// The timestamp is the current milliseconds since the epoch, stored as decimal text.
		wd.setAddtime(""+   System.currentTimeMillis() );
		wd.setIcon(model.getIcon()  );	
		wd.setLink(model.getLink());
		wd.setName(model.getName() );
		wd.setHasvideo(model.getHasvideo());
		wd.setAid(model.getAid());
		// A blank owner only prints a stack trace. The conversion continues and copies the blank
		// userid into the result.
		if(StringUtil.isNullWithTrim(model.getUserid())){
			try {
				throw  new Exception ("model   userid  is null ") ; 
			} catch (Exception e) {
			  e.printStackTrace() ; 
			}
		}
		wd.setUserid(model.getUserid());
		return wd  ; 
	}

}
