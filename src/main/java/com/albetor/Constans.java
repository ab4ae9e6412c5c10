/*
 * Holds string key names as public static fields that are not final, plus an instance that wraps a
 * UserDB built from a context. Any code can reassign these statics, and the change is seen
 * everywhere the key is read.
 */
package com.albetor;

import android.content.Context;

import com.albetor.db.UserDB;

public class Constans {

	/**
	 * These fields are not final, so assigning one changes the key for every later read and write
	 * that uses it.
	 */
	public static String MEMID = "memid";
	public static String ACCESS_TOKEN = "access_token";
	public static String FLAGE_ISFIRST = "flage_isfirst";
	public static String NICKNAME = "nickname";
	public static String HEADIMG = "headimg";
	public static String PHONE = "phone";
	public static String TOKEN = "token";
	
	public static String MOBLIE_LOGIN = "mobile_login";
	
	public static String CONTENT= "content";
	public static String MESSAGE_CONTENT= "message_content";
	public static String MESSAGE_MID= "message_mid";
	
	public static String FAVORITE_DID= "favorite_did";
	public static String FAVORITE_TITLE= "favorite_title";
	public static String FAVORITE_PIC= "favorite_pic";
	public static String FAVORITE_CONTENT= "favorite_content";
	public static String FAVORITE_LINK= "favorite_link";
	public static String FAVORITE_LINKTEXT= "favorite_linktext";
	public static String FAVORITE_ADDTIME= "favorite_addtime";
	public static String ADD_FLAGE= "add_flage";
	public static String TITLE= "titlte";
	public static String PICURL= "picurl";
	public static String CONTENT_ADD= "content_add";
	public static String DATE_ADD= "date_add";
	public static String LINK_URL= "link_url";
	public static String LINK_TEXT= "link_text";
	public static String ADD_DID= "add_did";
	public static String BIND_FLAGE= "bind_flage";
	
	public static String ADD_W_FLAGE= "add_w_falge";
	public static String ADD_W_TITLE= "add_w_title";
	/**
	 * The stored text ends with a space, and so does ADD_W_LINK. Lookups must use the constant
	 * rather than retyping the key.
	 */
	public static String ADD_W_BITMAP= "add_w_bitmap ";
	public static String ADD_W_LINK= "add_w_link ";
	public static String ADD_W_CONTENT= "add_w_content";
	public static String ADD_W_PIC= "add_w_pic";
	/**
	 * Static flag shared by all users of the class; false at class load.
	 */
	public static boolean InitPic=false;
	
	UserDB db;
	private Context context;

	/**
	 * Each instance opens its own UserDB with the given context.
	 */
	public Constans(Context context) {
		db=new UserDB(context);
		this.context=context;
	}

	public void name(){
		db.getCateByLoginState(UserDB.LOGINED).getAccess_token();
	}
	
	 
}
