/*
 * Declares a class with one private name field and no accessors.
 */
package com.albetor.model;

public class DefModel {
	private String name;
}
