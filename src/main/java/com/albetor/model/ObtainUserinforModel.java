/*
 * Read-only profile of six String fields with getters only; gender and birthday stay as text, so
 * any display has to convert them.
 */
package com.albetor.model;

/**
 * The data of user/info.
 */
public class ObtainUserinforModel {

	private String memid;
	private String nickname;
	private String headimg;
	private String gender;
	private String birthday;
	private String mobile;

	public String getMemid() {
		return memid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getMobile() {
		return mobile;
	}
}
