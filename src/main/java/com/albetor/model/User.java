/*
 * Mutable user bean in which every field except _id has a getter and a setter; _id can only be
 * set. All values except _id are Strings, so islogin is tested as text.
 */
package com.albetor.model;

/**
 * The signed-in user as kept in tb_user; islogin is "1" for the current one.
 */
public class User {

	private int _id;
	/**
	 * memid and access_token are the same pair that request classes such as AddFavoriteRequest
	 * send as parameters.
	 */
	private String memid;
	private String nickname;
	private String access_token;
	private String mobile;
	private String islogin;
	private String headimg;
	private String gender;
	private String openid;
	private String birthday;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getMemid() {
		return memid;
	}

	public void setMemid(String memid) {
		this.memid = memid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
