/*
 * Wraps a single LazyRobData as grabInfo on top of BaseData; the no-argument constructor leaves it
 * null until setGrabInfo runs.
 */
package com.belsavex.ehome.entity.lazy;

import com.belsavex.ehome.entity.BaseData;

public class GetLazyGrabInfo extends BaseData {
	private LazyRobData grabInfo;

	public GetLazyGrabInfo(LazyRobData grabInfo) {
		super();
		this.grabInfo = grabInfo;
	}

	public GetLazyGrabInfo() {
		super();
	}

	public LazyRobData getGrabInfo() {
		return grabInfo;
	}

	public void setGrabInfo(LazyRobData data) {
		this.grabInfo = data;
	}

}
