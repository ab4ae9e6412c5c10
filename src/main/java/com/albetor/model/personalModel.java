package com.albetor.model;

/**
 * A row of the profile list: a label and its value.
 */
public class personalModel {

	private String name;
	private String name_value;

	public personalModel(String name, String name_value) {
		this.name = name;
		this.name_value = name_value;
	}

	public String getName() {
		return name;
	}

	public String getName_value() {
		return name_value;
	}

	/**
	 * Only the value changes; the label is fixed at construction.
	 */
	public void setName_value(String name_value) {
		this.name_value = name_value;
	}
}
