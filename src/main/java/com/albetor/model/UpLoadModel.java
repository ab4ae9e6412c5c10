package com.albetor.model;

/**
 * The data of upload/image: the address of the stored picture.
 */
public class UpLoadModel {

	/**
	 * Only a getter; nothing here changes the address.
	 */
	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
