/*
 * Keeps one process-wide map from string keys to LightAppListResponse objects; getMapdata returns
 * the live map, so callers read and change it directly.
 */
package com.albetor;

import com.albetor.response.LightAppListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 轻应用数据
 */
public class LightAppData {

	private static Map<String, LightAppListResponse> mapdata=new HashMap<String, LightAppListResponse>();

	public static Map<String, LightAppListResponse> getMapdata() {
		return mapdata;
	}
	
}
