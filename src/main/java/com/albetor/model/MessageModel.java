/*
 * Read-only message whose id, text and read flag are all Strings, so status is compared as text.
 */
package com.albetor.model;

/**
 * One message; status "0" = unread.
 */
public class MessageModel {

	private String mid;
	private String content;
	private String status;

	public String getMid() {
		return mid;
	}

	public String getContent() {
		return content;
	}

	public String getStatus() {
		return status;
	}
}
