// Stand-in for the Umeng update SDK: every check answers "no update" (an app-update service that is not rebuilt here).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** Status codes: 0 has update, 1 no update, 3 time out. */
	public static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {}
	public static void setUpdateOnlyWifi(boolean onlyWifi) {}
	public static void setRichNotification(boolean rich) {}
	public static void showUpdateDialog(Context context, UpdateResponse response) {}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/**
	 * Always answers NO_UPDATE; the real agent asks the server.
	 */
	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(NO_UPDATE, null));
		}
	}
}
