package com.albetor.model;

/**
 * A row of the bindings list (not the server state, which is BindingModel).
 */
public class BindModel {

	private int imageid;
	private String name;
	private String bind;

	public BindModel(int imageid, String name, String bind) {
		this.imageid = imageid;
		this.name = name;
		this.bind = bind;
	}

	public int getImageid() {
		return imageid;
	}

	public String getName() {
		return name;
	}

	public String getBind() {
		return bind;
	}

	/**
	 * The only mutable field, so a row can show a new binding state in place.
	 */
	public void setBind(String bind) {
		this.bind = bind;
	}
}
