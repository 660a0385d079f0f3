package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * Extends com.belsavex.ehome.entity.BaseData, not the BaseData in this package. Its fields timg1 and
 * tid are lowercase, unlike TopicInfoData's Timg1 and tId.
 */
public class UserShareData extends com.belsavex.ehome.entity.BaseData implements Serializable {
	private String timg1;
	private String tid;

	public UserShareData() {
		super();
	}

	public UserShareData(String timg1, String tid) {
		super();
		this.timg1 = timg1;
		this.tid = tid;
	}

	public String getTimg1() {
		return timg1;
	}

	public void setTimg1(String timg1) {
		this.timg1 = timg1;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
