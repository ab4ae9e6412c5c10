package com.albetor.model;

/**
 * A category cell with a picture (not the server Category).
 */
public class CategoryModel {

	/**
	 * id has no getter; only name and imgurl can be read.
	 */
	private String id;
	private String name;
	private String imgurl;

	public CategoryModel(String id, String name, String imgurl) {
		this.id = id;
		this.name = name;
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}
}
