/*
 * Keeps one shared instance that reads and writes a private SharedPreferences file, holds the
 * screen metrics, and builds five Universal Image Loader display option sets in its constructor.
 * Callers get the instance through getInstantce, then read the screen size or the start flag, read
 * and write string values, and pass an option set to image loading calls. All five option sets
 * cache in memory and on disk and honour EXIF orientation. They differ only in placeholder
 * drawable and displayer.
 */
package com.albetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.albetor.utils.DensityUtil;

public class AppConfigure {
	private static final String CONFIGURE_PREFERENCE = "Wb_configurePreference";
	private static Context mContext;
	private SharedPreferences sharedPreferences;
	/**
	 * Preference key for the boolean start flag; getStart returns false until putStart has stored
	 * a value.
	 */
	public static final String KEY_START = "WB_Start";
	
	private static  AppConfigure mAppConfigure;
	/**
	 * Assigned only in the constructor, so getScreenH and getScreenW read the metrics captured
	 * when the instance was first built.
	 */
	DisplayMetrics dm;
	private DisplayImageOptions options,littleoption,specialOption,yuanoption,bigoptions;
	
	
	private AppConfigure(Context context){
		mContext=context;
		sharedPreferences = mContext.getSharedPreferences(CONFIGURE_PREFERENCE, Context.MODE_PRIVATE);
		dm = DensityUtil.getDisplayMetrics(context);
		// No displayer is set, so the library's default displayer is used. photo_01 is shown while
		// loading, for an empty URI and on failure.
		bigoptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.photo_01)
		.showImageForEmptyUri(R.drawable.photo_01)
		.showImageOnFail(R.drawable.photo_01)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		//初始化参数
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.load_defimg)
		.showImageForEmptyUri(R.drawable.load_defimg)
		.showImageOnFail(R.drawable.load_defimg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(15))
		.build();
		
		// Draws the bitmap as a circle with a white stroke of width 0.
		littleoption = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.load_defimg)
		.showImageForEmptyUri(R.drawable.load_defimg)
			.showImageOnFail(R.drawable.load_defimg)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new CircleBitmapDisplayer(Color.WHITE, 0))
			.build();
		// Circular displayer with its default arguments and the person_center placeholder.
		yuanoption = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.person_center)
		.showImageForEmptyUri(R.drawable.person_center)
			.showImageOnFail(R.drawable.person_center)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new CircleBitmapDisplayer())
			.build();
		
		// Fades the image in over 500 milliseconds instead of cropping it.
		specialOption=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.load_defimg)
		.showImageForEmptyUri(R.drawable.load_defimg)
		.showImageOnFail(R.drawable.load_defimg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();	
	}
	
	
	
	/**
	 * Only the context from the first call is used; later calls return the cached instance and
	 * ignore their argument. That first context must not be null, because the constructor calls
	 * getSharedPreferences on it.
	 */
	public static AppConfigure getInstantce(Context context){
		if(mAppConfigure!=null){
			return mAppConfigure;
		}else{
			mAppConfigure=new AppConfigure(context);
		}
		return mAppConfigure;
	}
	
	public int getScreenH(){
		return dm.heightPixels;
	}
	
	public int getScreenW(){
		return dm.widthPixels;
	}
	
	

	/**
	 * The primitive boolean cannot match put(String, String), so overload resolution boxes it and
	 * calls put(String, Boolean).
	 */
	public void putStart(boolean value){
		put(KEY_START, value);
	}
	
	public boolean getStart(){
		return getBoolean(KEY_START, false);
	}
	
	private int getInt(String key,int data){
		return sharedPreferences.getInt(key, data);
	}
	public String getString(String key, String data){
		return sharedPreferences.getString(key, data);
	}
	private Boolean getBoolean(String key,boolean data){
		return sharedPreferences.getBoolean(key, data);
	}
	/**
	 * commit writes synchronously on the calling thread, and each call creates a fresh editor.
	 */
	public void put(String key, String value){
		sharedPreferences.edit().putString(key, value).commit();
	}
	private void put(String key, Integer value){
		sharedPreferences.edit().putInt(key, value).commit();
	}
	private void put(String key,Boolean value){
		sharedPreferences.edit().putBoolean(key, value).commit();
	}
	
	public DisplayImageOptions getOptions() {
		return options;
	}
	/**
	 * The instance is shared, so a replaced option set affects every later caller of the getter.
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}
	
	public DisplayImageOptions getLittleoption() {
		return littleoption;
	}
	public void setLittleoption(DisplayImageOptions littleoption) {
		this.littleoption = littleoption;
	}
	
	public DisplayImageOptions getSpecialOption() {
		return specialOption;
	}
	public void setSpecialOption(DisplayImageOptions specialOption) {
		this.specialOption = specialOption;
	}



	public DisplayImageOptions getYuanoption() {
		return yuanoption;
	}



	public void setYuanoption(DisplayImageOptions yuanoption) {
		this.yuanoption = yuanoption;
	}



	public DisplayImageOptions getBigoptions() {
		return bigoptions;
	}



	public void setBigoptions(DisplayImageOptions bigoptions) {
		this.bigoptions = bigoptions;
	}
}
