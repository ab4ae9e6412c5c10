/*
 * Holds a list of lists of DeskObjModel, read and replaced whole through its accessors.
 */
package com.albetor.model;

import java.util.ArrayList;

public class DeskRespModel {
	
    private ArrayList<ArrayList<DeskObjModel>> list;
    
	
	public ArrayList<ArrayList<DeskObjModel>> getList() {
		return list;
	}

	public void setList(ArrayList<ArrayList<DeskObjModel>> list) {
		this.list = list;
	}
    
}
