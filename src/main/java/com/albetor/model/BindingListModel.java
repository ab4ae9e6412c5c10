/*
 * Wraps a single BindingModel, exposed through a plain getter and setter.
 */
package com.albetor.model;

public class BindingListModel {
	
	private BindingModel bindding;

	public BindingModel getBindding() {
		return bindding;
	}

	public void setBindding(BindingModel bindding) {
		this.bindding = bindding;
	}
	
	
}
