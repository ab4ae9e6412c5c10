package com.albetor.model;

/**
 * A hot search word (search/hot item, tb_key row).
 */
public class HotKeyModel {

	/**
	 * _id can be set but not read back from here.
	 */
	private String _id;
	private String key;

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
