package com.albetor.model;

/**
 * A category row of the first-login picker; state tells whether it is picked.
 */
public class ClassifyModel {

	private String name;
	private String state;
	private String clid;

	public ClassifyModel(String name, String state, String clid) {
		this.name = name;
		this.state = state;
		this.clid = clid;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	/**
	 * The only setter: picking or unpicking changes state, while name and clid stay fixed.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getClid() {
		return clid;
	}
}
