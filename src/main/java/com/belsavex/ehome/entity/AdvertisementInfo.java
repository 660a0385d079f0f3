/*
 * Wraps one AdvertisementData as its payload; getDatas overrides the ReturnBean method with that
 * narrower return type.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

public class AdvertisementInfo extends ReturnBean  implements Serializable{

	@Override
	public AdvertisementData getDatas() {
		return datas;
	}

	public void setDatas(AdvertisementData datas) {
		this.datas = datas;
	}

	private AdvertisementData datas;
	
	public AdvertisementInfo() {}
	
	public AdvertisementInfo(AdvertisementData datas) {
		this.datas = datas;
	}

	
}
