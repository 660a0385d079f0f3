/*
 * Extends User with one extra string id, set through the one-argument constructor or through its
 * setter.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.data.User;

import java.io.Serializable;

public class EShopUser extends User implements Serializable{


 

	public EShopUser(String eshopUserid) {
		super();
		this.eshopUserid = eshopUserid;
	}

  
	/**
	 * Stays null after the no-arg constructor until setEshopUserid is called.
	 */
	private String eshopUserid;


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
