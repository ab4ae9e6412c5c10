/*
 * Read-only holder of four binding flags, one per account kind, each kept as a String, so tests
 * compare text.
 */
package com.albetor.model;

/**
 * Binding state per account kind, "0" = not bound.
 */
public class BindingModel {

	private String mobile;
	private String weibo;
	private String weixin;
	private String qq;

	public String getMobile() {
		return mobile;
	}

	public String getWeibo() {
		return weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getQq() {
		return qq;
	}
}
