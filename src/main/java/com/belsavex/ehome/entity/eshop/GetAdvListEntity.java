/*
 * Holds the carousel advertisement list and keeps one shared instance in a static field.
 * getInstance creates that instance lazily while holding the class lock. setGetAdvListEntity can
 * replace it, and getGetAdvListEntity returns it without creating one, so it gives null until
 * getInstance or the setter has run. The public constructors still allow separate instances.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.AdvertisementData;
import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图
 * 
 */
public class GetAdvListEntity extends BaseData implements Serializable {
	private static GetAdvListEntity getAdvListEntity;

	public static synchronized GetAdvListEntity getInstance() {
		if (getAdvListEntity == null) {
			getAdvListEntity = new GetAdvListEntity();
		}
		return getAdvListEntity;
	}

	private List<AdvertisementData> advList;

	public GetAdvListEntity() {
	}

	public GetAdvListEntity(List<AdvertisementData> advList) {
		this.advList = advList;
	}

	public List<AdvertisementData> getAdvList() {
		return advList;
	}

	public void setAdvList(List<AdvertisementData> advList) {
		this.advList = advList;
	}

	public static GetAdvListEntity getGetAdvListEntity() {
		return getAdvListEntity;
	}

	public static void setGetAdvListEntity(GetAdvListEntity getAdvListEntity) {
		GetAdvListEntity.getAdvListEntity = getAdvListEntity;
	}

}
