/*
 * Holds _id, js and lasttime strings, with public constants naming a table and its columns; only
 * js and lasttime carry @Expose.
 */
package com.albetor.model;

import com.google.gson.annotations.Expose;

public class RemoveCodeModel {
	public static final String TBNAME = "tb_codemodel";
	public static final String _ID = "_id";
	private String _id;

	public static final String JS = "js";
	@Expose
	private String js;
	public static final String LASTTIME = "lasttime";
	@Expose
	private String lasttime;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

}
