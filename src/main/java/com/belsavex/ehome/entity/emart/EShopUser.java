/*
 * Extends User with one extra string, eshopUserid, holding the online shop id next to whatever
 * User already carries.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.data.User;

import java.io.Serializable;

/**
 * 用户网上商城信息
 * @ClassName EShopUser
 */
public class EShopUser extends User implements Serializable {
	
	private String eshopUserid;

	
	
	/**
	 * Calls User's no-argument constructor, so only eshopUserid is filled here.
	 */
	public EShopUser(String eshopUserid) {
		super();
		this.eshopUserid = eshopUserid;
	}

	public EShopUser() {
		super();
	}

	public String getEshopUserid() {
		return eshopUserid;
	}

	public void setEshopUserid(String eshopUserid) {
		this.eshopUserid = eshopUserid;
	}
	
	
}
