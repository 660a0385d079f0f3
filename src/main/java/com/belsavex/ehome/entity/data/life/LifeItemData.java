/*
 * Holds one entry with an id, a name and an advertisement type id, all as strings, and also keeps
 * a shared instance in a static field that getInstance creates lazily and setLifeItemData can
 * replace.
 */
package com.belsavex.ehome.entity.data.life;

import com.belsavex.ehome.entity.BaseData;

public class LifeItemData extends BaseData{
	private static LifeItemData lifeItemData;
	private String hId,hName,advTypeId;
	/**
	 * Synchronized so two threads making the first call at once still get one object;
	 * getLifeItemData reads the same field but returns null until this or setLifeItemData has run.
	 */
	public static synchronized LifeItemData getInstance(){
		if (lifeItemData == null) {
			lifeItemData = new LifeItemData();
		}
		return lifeItemData;
	}
	public LifeItemData(String hId, String hName,String advTypeId) {
		super();
		this.hId = hId;
		this.hName = hName;
		this.advTypeId = advTypeId;
	}
	public LifeItemData() {
		super();
	}
	public String gethId() {
		return hId;
	}
	public void sethId(String hId) {
		this.hId = hId;
	}
	public String gethName() {
		return hName;
	}
	public void sethName(String hName) {
		this.hName = hName;
	}
	public static LifeItemData getLifeItemData() {
		return lifeItemData;
	}
	public static void setLifeItemData(LifeItemData lifeItemData) {
		LifeItemData.lifeItemData = lifeItemData;
	}
	public String getAdvTypeId() {
		return advTypeId;
	}
	public void setAdvTypeId(String advTypeId) {
		this.advTypeId = advTypeId;
	}

}
