// Stand-in for the Umeng social SDK: sign-in gives a fixed test identity, sharing reports success (a sign-in/analytics service that is not rebuilt here).
package com.umeng.socialize.controller.listener;

import java.util.Map;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);
		void onError(SocializeException e, SHARE_MEDIA platform);
		void onComplete(Bundle value, SHARE_MEDIA platform);
		void onCancel(SHARE_MEDIA platform);
	}

	public interface UMDataListener {
		void onStart();
		void onComplete(int status, Map<String, Object> info);
	}
}
