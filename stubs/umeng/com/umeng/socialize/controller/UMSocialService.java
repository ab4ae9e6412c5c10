// Stand-in for the Umeng social SDK: sign-in gives a fixed test identity, sharing reports success (a sign-in/analytics service that is not rebuilt here).
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.albetor.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final Handler main = new Handler(Looper.getMainLooper());

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {}
	public void setShareMedia(BaseShareContent media) {}

	public void openShare(Activity activity, boolean forceLogin) {
		// Unlike Umeng, no share panel opens: the success toast shows at once, nothing is shared,
		// and forceLogin is ignored.
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}

	/** Authorizes at once as the test user of the platform: uid "test-<platform>-uid". */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		main.post(() -> {
			listener.onStart(platform);
			Bundle value = new Bundle();
			value.putString("uid", uid(platform));
			listener.onComplete(value, platform);
		});
	}

	/** The test user's profile, under the keys each platform uses. */
	public void getPlatformInfo(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		main.post(() -> {
			listener.onStart();
			// the avatar of every test identity, served by the app's server
			String head = context.getString(R.string.api_url) + "static/head/test.png";
			Map<String, Object> info = new HashMap<>();
			if (platform == SHARE_MEDIA.WEIXIN) {
				info.put("nickname", "test-" + platform);
				info.put("headimgurl", head);
			} else {
				info.put("uid", uid(platform));
				info.put("screen_name", "test-" + platform);
				info.put("profile_image_url", head);
			}
			listener.onComplete(200, info);
		});
	}

	private static String uid(SHARE_MEDIA platform) {
		return "test-" + platform + "-uid";
	}
}
