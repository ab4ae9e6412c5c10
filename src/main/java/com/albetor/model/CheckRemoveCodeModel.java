/*
 * Holds a single lasttime string with a getter and setter.
 */
package com.albetor.model;

public class CheckRemoveCodeModel {
	private String lasttime;

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

}
