/*
 * Mutable app bean of ten String fields, each with a setter. Seven of them also have getters,
 * while _id, addtime and isfollow can only be written, so code that reads a DeskObjModel never
 * sees those three.
 */
package com.albetor.model;

/**
 * One light app on the desk (tb_deskobj row), also the app item of desktop/index, search and
 * lightapp/detail. addtime and isfollow are not stored.
 */
public class DeskObjModel {

	/**
	 * The row id is a String here, unlike the int _id of Category and User.
	 */
	private String _id;
	private String aid;
	private String name;
	private String icon;
	private String link;
	private String intro;
	private String userid;
	private String hasvideo;
	private String addtime;
	private String isfollow;

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getHasvideo() {
		return hasvideo;
	}

	public void setHasvideo(String hasvideo) {
		this.hasvideo = hasvideo;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}
}
