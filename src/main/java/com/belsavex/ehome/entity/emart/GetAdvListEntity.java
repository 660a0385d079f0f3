/*
 * Wraps a list of AdvertisementData and keeps a lazily created shared instance in a static field
 * that getInstance fills and setGetAdvListEntity can replace.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.AdvertisementData;
import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

public class GetAdvListEntity extends BaseData implements Serializable {

	
	
	private static GetAdvListEntity getAdvListEntity;
	public static synchronized GetAdvListEntity getInstance(){
		if(getAdvListEntity==null){
			getAdvListEntity = new GetAdvListEntity();
		}
		return getAdvListEntity;
	}
	
	
	public GetAdvListEntity() {
		super();
	}

	public GetAdvListEntity(List<AdvertisementData> advList) {
		super();
		this.advList = advList;
	}

	private List<AdvertisementData> advList;

	public List<AdvertisementData> getAdvList() {
		return advList;
	}

	public void setAdvList(List<AdvertisementData> advList) {
		this.advList = advList;
	}


	/**
	 * Reads the static field directly, so it returns null before getInstance or
	 * setGetAdvListEntity has run.
	 */
	public static GetAdvListEntity getGetAdvListEntity() {
		return getAdvListEntity;
	}


	/**
	 * Setting null makes the next getInstance call build a fresh instance with no list.
	 */
	public static void setGetAdvListEntity(GetAdvListEntity getAdvListEntity) {
		GetAdvListEntity.getAdvListEntity = getAdvListEntity;
	}
	
	
}
