// Stand-in for the Umeng update SDK: every check answers "no update" (an app-update service that is not rebuilt here).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
