/*
 * Holds one headline as an id string and a title on top of BaseData, marked Serializable; the
 * no-argument constructor leaves both null until the setters run.
 */
package com.belsavex.ehome.entity.lazy;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

public class LazyHeadLineEntity extends BaseData implements Serializable {
	private String hlId;
	private String title;

	public LazyHeadLineEntity(String hlId, String title) {
		super();
		this.hlId = hlId;
		this.title = title;
	}

	public LazyHeadLineEntity() {
		super();
	}

	public String getHlId() {
		return hlId;
	}

	public void setHlId(String hlId) {
		this.hlId = hlId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
