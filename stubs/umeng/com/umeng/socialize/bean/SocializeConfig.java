// Stand-in for the Umeng social SDK: sign-in gives a fixed test identity, sharing reports success (a sign-in/analytics service that is not rebuilt here).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public void setSsoHandler(UMSsoHandler handler) {}
	public void removePlatform(SHARE_MEDIA... platforms) {}

	/** No SSO activity is ever started, so no handler waits for a result. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
