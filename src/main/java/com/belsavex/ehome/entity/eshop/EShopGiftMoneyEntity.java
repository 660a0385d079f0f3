/*
 * Pairs two string values about cash coupons, the number left unused and their total face value,
 * with no logic beyond storing them.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 抢到的优惠券数量
 * 
 */
public class EShopGiftMoneyEntity extends BaseData implements Serializable {
	private String redCount; // 没用掉的打包现金券数量
	private String redBigRid; // 总现金券面值
	
 	/**
 	 * The count comes first and the face value second; both are Strings, so a swap still compiles.
 	 */
 	public EShopGiftMoneyEntity(String redCount, String redBigRid) {
 
		this.redCount = redCount;
		this.redBigRid = redBigRid;
	}

	public EShopGiftMoneyEntity() {
 	}

 

	public String getRedCount() {
		return redCount;
	}

	public void setRedCount(String redCount) {
		this.redCount = redCount;
	}

	public String getRedBigRid() {
		return redBigRid;
	}

	public void setRedBigRid(String redBigRid) {
		this.redBigRid = redBigRid;
	}

}
