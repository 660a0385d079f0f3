/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served to this build.
 * BDLocationListener: told of each location fix (or failed fix) by LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
