/*
 * Groups Category data: two lists, clist and mem_cat, plus a single default_cat, each with a plain
 * getter and setter.
 */
package com.albetor.model;

import java.util.List;

public class LightAppModel {
	
	private List<Category> clist;
	private List<Category> mem_cat;
	/**
	 * A single Category, unlike the two list fields.
	 */
	private Category default_cat;
	
	public List<Category> getClist() {
		return clist;
	}
	public void setClist(List<Category> clist) {
		this.clist = clist;
	}
	public List<Category> getMem_cat() {
		return mem_cat;
	}
	public void setMem_cat(List<Category> mem_cat) {
		this.mem_cat = mem_cat;
	}
	public Category getDefault_cat() {
		return default_cat;
	}
	public void setDefault_cat(Category default_cat) {
		this.default_cat = default_cat;
	}
	
	

}
