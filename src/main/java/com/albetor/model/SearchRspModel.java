/*
 * Holds a list of DeskObjModel in the light_app field, read and replaced through its accessors.
 */
package com.albetor.model;

import java.util.ArrayList;

public class SearchRspModel {

    private ArrayList<DeskObjModel> light_app;

    
    
	public ArrayList<DeskObjModel> getLight_app() {
		return light_app;
	}

	public void setLight_app(ArrayList<DeskObjModel> light_app) {
		this.light_app = light_app;
	}
    
    
    
}
