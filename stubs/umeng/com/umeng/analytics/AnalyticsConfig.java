// Stand-in for the Umeng analytics SDK: it records nothing (an analytics service that is not rebuilt here).
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean enable) {}
}
