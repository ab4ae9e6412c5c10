// Stand-in for the Umeng social SDK: sign-in gives a fixed test identity, sharing reports success (a sign-in/analytics service that is not rebuilt here).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	/**
	 * Registers nothing here, unlike the SDK.
	 */
	public void addToSocialSDK() {}
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}
}
