/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which is not served to this build.
 * UmengUpdateListener: told the result of UmengUpdateAgent.update. Status 0 an update exists,
 * 1 no update, 2 no Wi-Fi (checks only on Wi-Fi), 3 timed out.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
