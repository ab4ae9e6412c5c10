// Stand-in for the Umeng social SDK: sign-in gives a fixed test identity, sharing reports success (a sign-in/analytics service that is not rebuilt here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, QQ, SINA, QZONE, TENCENT, RENREN, DOUBAN;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
