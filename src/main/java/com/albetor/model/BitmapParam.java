/*
 * Carries a width and height pair: stored as given by the two-argument constructor and the
 * setters, or run through DensityUtil.dip2px by the constructor that takes a Context.
 */
package com.albetor.model;

import android.content.Context;

import com.albetor.utils.DensityUtil;

public class BitmapParam {

	private int desWidth;
	private int desHeight;

	/**
	 * Leaves both sizes at 0 until the setters are called.
	 */
	public BitmapParam(){

	}

	public BitmapParam(int desWidth, int desHeight){
		this.desWidth = desWidth;
		this.desHeight = desHeight;
	}

	// sizes given in dp, converted to px
	public BitmapParam(int desWidth, int desHeight, Context context){
		this.desWidth = DensityUtil.dip2px(context, desWidth);
		this.desHeight = DensityUtil.dip2px(context, desHeight);
	}

	public int getDesWidth() {
		return desWidth;
	}
	public void setDesWidth(int desWidth) {
		this.desWidth = desWidth;
	}
	public int getDesHeight() {
		return desHeight;
	}
	public void setDesHeight(int desHeight) {
		this.desHeight = desHeight;
	}

}
