// Stand-in for the Umeng analytics SDK: it records nothing (an analytics service that is not rebuilt here).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {}
	public static void onPause(Context context) {}
	public static void onPageStart(String page) {}
	public static void onPageEnd(String page) {}
	public static void updateOnlineConfig(Context context) {}
	public static void onKillProcess(Context context) {}
}
