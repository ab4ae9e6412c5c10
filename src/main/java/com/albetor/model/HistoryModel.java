/*
 * Search-history word with a row id. The no-argument constructor suits filling a row through
 * setters, and the name constructor suits a new word that has no id yet.
 */
package com.albetor.model;

/**
 * A past search word (tb_history row).
 */
public class HistoryModel {

	private String _id;
	private String name;

	public HistoryModel() {
	}

	public HistoryModel(String name) {
		this.name = name;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
