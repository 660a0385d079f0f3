/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which is not served to this build.
 * UpdateResponse: the answer of an update check (whether there is a newer version, and which).
 */
package com.umeng.update;

public class UpdateResponse {

	public boolean hasUpdate;
	public String version;
	public String updateLog;
	public String path;

	public UpdateResponse(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}
}
