package com.albetor.model;

/**
 * The data of user/login, user/sns_login and user/reg; firstlogin is "1" on a first sns login.
 */
public class LoginModel {

	private String memid;
	private String access_token;
	private String nickname;
	private String headimg;
	/**
	 * A string: compare with "1"; null or any other value means not a first login.
	 */
	private String firstlogin;

	public String getMemid() {
		return memid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getFirstlogin() {
		return firstlogin;
	}
}
