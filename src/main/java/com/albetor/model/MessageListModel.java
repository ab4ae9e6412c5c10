package com.albetor.model;

import java.util.List;

/**
 * The data of user/message.
 */
public class MessageListModel {

	private List<MessageModel> list;

	/**
	 * Returns the list itself, not a copy.
	 */
	public List<MessageModel> getList() {
		return list;
	}
}
