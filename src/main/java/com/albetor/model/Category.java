/*
 * Mutable category bean with a setter for every field; the row id _id can be written but not read
 * through this class.
 */
package com.albetor.model;

/**
 * A category (tb_category row); the server sends only cid and name.
 */
public class Category {

	private int _id;
	private String cid;
	private String name;
	private String userid;
	private String collected;
	private int columnsid;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * CategoryManaFragment.saveChannel sets this to the current uid before each insert, so stored
	 * rows are grouped under that user or under the guest uid.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCollected() {
		return collected;
	}

	public void setCollected(String collected) {
		this.collected = collected;
	}

	public int getColumnsid() {
		return columnsid;
	}

	public void setColumnsid(int columnsid) {
		this.columnsid = columnsid;
	}
}
