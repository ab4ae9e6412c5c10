package com.albetor.model;

/**
 * The data of user/check_mobile.
 */
public class CheckMobileModel {

	/**
	 * No getter: the mobile sent back is never read through this class.
	 */
	private String mobile;

}
