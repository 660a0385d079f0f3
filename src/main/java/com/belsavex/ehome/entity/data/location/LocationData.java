package com.belsavex.ehome.entity.data.location;

import java.io.Serializable;

/**
 * 收货地址 (getAddress.do 的 datas.addressList 元素、getDefaultAddress.do 的 datas)
 *
 * isdefault is "1" for the default address and "0" otherwise; it must not be null in lists.
 */
public class LocationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String aId;// 地址id
	private String name;// 收货人
	private String mobile;// 电话
	private String address;// 地址
	private String isdefault;// 是否默认 1:是 0:否

	public LocationData() {
		super();
	}

	public LocationData(String aId, String name, String mobile, String address, String isdefault) {
		super();
		this.aId = aId;
		this.name = name;
		this.mobile = mobile;
		this.address = address;
		this.isdefault = isdefault;
	}

	public String getaId() {
		return aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
