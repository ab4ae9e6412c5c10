/*
 * Holds a list of FavoriteModel in the diaries field, exposed through a getter and setter.
 */
package com.albetor.model;

import java.util.List;

public class FavoriterListModel {
	
	private List<FavoriteModel> diaries;

	public List<FavoriteModel> getDiaries() {
		return diaries;
	}

	public void setDiaries(List<FavoriteModel> list) {
		this.diaries = list;
	}

	
	
}
