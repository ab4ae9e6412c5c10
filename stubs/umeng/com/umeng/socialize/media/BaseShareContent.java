// Stand-in for the Umeng social SDK: sign-in gives a fixed test identity, sharing reports success (a sign-in/analytics service that is not rebuilt here).
package com.umeng.socialize.media;

/**
 * Setters discard their values here; the SDK keeps them for sharing.
 */
public class BaseShareContent {
	public void setShareContent(String content) {}

	public void setTitle(String title) {}

	public void setTargetUrl(String targetUrl) {}

	public void setShareImage(UMImage image) {}
}
