// Stand-in for the Umeng social SDK: sign-in gives a fixed test identity, sharing reports success (a sign-in/analytics service that is not rebuilt here).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	/**
	 * Ignores appId and appSecret, unlike the SDK.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {}
	public void setRefreshTokenAvailable(boolean available) {}
	public void showCompressToast(boolean show) {}
	public void setToCircle(boolean toCircle) {}
}
