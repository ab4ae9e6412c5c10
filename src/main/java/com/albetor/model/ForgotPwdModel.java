package com.albetor.model;

/**
 * The data of user/verify_reset_captcha: the token that user/reset_password takes.
 */
public class ForgotPwdModel {

	/**
	 * Only a getter; the token is never changed here.
	 */
	private String token;

	public String getToken() {
		return token;
	}
}
