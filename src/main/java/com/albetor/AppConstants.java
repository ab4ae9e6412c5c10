/*
 * Holds global constants and mutable static state: server endpoint paths, a map from those paths
 * to response classes, and fields that start empty or zero until other code assigns them. The map
 * is filled in a static block when the class loads, so every entry exists before any caller can
 * read it. Some paths share a response class, and some paths have no entry, so a lookup on those
 * returns null.
 */
package com.albetor;

import com.albetor.response.AppCategoryResponse;
import com.albetor.response.AppDetailResponse;
import com.albetor.response.BindingResponse;
import com.albetor.response.CCodeResponse;
import com.albetor.response.CheckMobileResponse;
import com.albetor.response.CheckRemoveCodeResponse;
import com.albetor.response.DeskResponse;
import com.albetor.response.FavoriteResponse;
import com.albetor.response.GetRemoveCodeResponse;
import com.albetor.response.HotKeyResponse;
import com.albetor.response.LightAppListResponse;
import com.albetor.response.LoginResponse;
import com.albetor.response.MessageResponse;
import com.albetor.response.MybagResponse;
import com.albetor.response.ObtainUserinforResponse;
import com.albetor.response.RegisterResponse;
import com.albetor.response.SearchResponse;
import com.albetor.response.UpLoadResponse;
import com.albetor.response.VerifyVCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class AppConstants {
	
	public static final String TAG="Albetor";
	/**
	 * Empty until set at runtime; WebClientData.putData stamps this value on each saved entry and
	 * uses it as the user key for the database write.
	 */
	public static String DEFUID="";
	public static String DEFTOKEN="";
	public static int mainf_add;
	/**
	 * Mutable and empty at class load, like DEFUID and DEFTOKEN.
	 */
	public static String REMOVECODE="";
	
	
	
	public static final String WEICHAT_APPID = "YOUR_WECHAT_APP_ID";

	public static final String SINA_APPKEY = "YOUR_SINA_APP_KEY";

	public static final String WEICHAT_APPSECRET = "YOUR_WECHAT_APP_SECRET";

	public static final String SINA_APPSECRET = "YOUR_SINA_APP_SECRET";
	
	public static final String QQ_APPKEY = "YOUR_QQ_APP_KEY";

	public static final String QQ_APPSECRET = "YOUR_QQ_APP_SECRET";
	
	/**
	 * Keys are the path constants below and values are raw Class objects. A path missing from the
	 * static block maps to null.
	 */
	public static Map<String, Class> mapclass=new HashMap<String, Class>();
	
	
	/**
	 * These grid values are 0 until code assigns them.
	 */
	public static int gridimgw;
	public static int gridmarleft;
	public static int gridmartop;
	
	public static final String PTAG="pagetag";
	
	
	/**
	 * 测试账号UID
	 */
	public static final String SPECIALUID="abc999999999";
	
	
	//平台分类
	/**
	 * 首页分类
	 */
	public static final String LITHGAPPCATEGORY="lightapp/category";
	/**
	 * 登录
	 */
	public static final String LOGINGORY="user/login";
	
	/**
	 * Unlike LOGINGORY, this and the paths after it have no doc comment, but those with entries
	 * are registered in the static block the same way.
	 */
	public static final String REGISTERGORY="user/reg";
	
	// 验证码接口
	public static final String VERIFYVCODEGORY="user/verify_reset_captcha";
	
	// 手机号检测接口
	public static final String CHECKMOBLILEGORY="user/check_mobile";
	
	// 获取用户信息接口
	public static final String OBTAINUSERINFOGORY="user/info";
	
	//获取应用列表，传入分类id
	public static final String LIGHTAPPLIST="lightapp/datalist";
	
	//获取应用程序详情，传入id
	public static final String APPDETAIL="lightapp/detail";
	
	//保存我的程序分类到服务器接口
	public static final String SAVEMYCATEGORY="user/light_cat_fav";
	
	//获取桌面应用列表
	public static final String DESK="desktop/index";
	
	//图片上传接口
	public static final String UPLOADGORY="upload/image";
	
	//卡包数据接口
	public static final String CARDBAGORY="user/cardbag";
	
	//用户卡片激活接口
	public static final String CCODEGORY="user/card_active";
	
	//第三方账号绑定接口
	public static final String BINDGORY="user/sns_bind";
	
	//储存app桌面接口
	public static final String UPDATEDESK="desktop/index/update";
	
	//第三方登录接口
	public static final String THIRDLOGINGORY="user/sns_login";
	
	//用户消息接口
	public static final String MESSAGEGORY="user/message";
	
	//轻应用我的收藏接口
	public static final String FAVORITEGORY="diary/listview";
	
	/**
	 * COMMENTAPP has no map entry, and neither do SAVEMYCATEGORY and UPDATEDESK.
	 */
	public static final String COMMENTAPP="lightapp/comment";
	//搜索接口
	public static final String SEARCH="search";
	
	public static final String HOTKEY="search/hot";
	
	//获取去广告授权码
	public static final String GETREMOVECODE="app/ad_remove";
	public static final String CHECKREMOVECODE="app/check_ad_rule";
	
	//第三方绑定状态接口
	public static final String BINDINGGORY="user/sns_status";
	
	
	static{
		// Each put uses the constant as its key, so lookups must pass the same path string
		// exactly.
		mapclass.put(LITHGAPPCATEGORY, AppCategoryResponse.class);
		mapclass.put(LOGINGORY, LoginResponse.class);
		mapclass.put(REGISTERGORY, RegisterResponse.class);
		mapclass.put(VERIFYVCODEGORY, VerifyVCodeResponse.class);
		mapclass.put(CHECKMOBLILEGORY, CheckMobileResponse.class);
		mapclass.put(OBTAINUSERINFOGORY, ObtainUserinforResponse.class);
		mapclass.put(LIGHTAPPLIST, LightAppListResponse.class);
		mapclass.put(DESK, DeskResponse.class);
		mapclass.put(APPDETAIL, AppDetailResponse.class);
		mapclass.put(UPLOADGORY, UpLoadResponse.class);
		mapclass.put(CARDBAGORY, MybagResponse.class);
		mapclass.put(CCODEGORY, CCodeResponse.class);
		mapclass.put(MESSAGEGORY, MessageResponse.class);
		mapclass.put(FAVORITEGORY, FavoriteResponse.class);
		mapclass.put(SEARCH, SearchResponse.class);
		mapclass.put(HOTKEY, HotKeyResponse.class);
		mapclass.put(GETREMOVECODE, GetRemoveCodeResponse.class);
		mapclass.put(CHECKREMOVECODE, CheckRemoveCodeResponse.class);
		// Third-party login reuses LoginResponse, so both login paths are parsed into the same
		// type.
		mapclass.put(THIRDLOGINGORY, LoginResponse.class);
		// BINDINGGORY and BINDGORY share BindingResponse.
		mapclass.put(BINDINGGORY, BindingResponse.class);
		mapclass.put(BINDGORY, BindingResponse.class);
		
	}
	
	

}
