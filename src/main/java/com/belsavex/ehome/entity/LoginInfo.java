/*
 * Wraps the User from a login response on top of the fields of the data package's BaseData; the
 * class is marked deprecated.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.User;

/**
 * 登录响应请求参数实体类
 *
 */
@Deprecated
public class LoginInfo extends com.belsavex.ehome.entity.data.BaseData {

	private User datas;

	public LoginInfo() {
	}
	

	public LoginInfo(User datas) {
		this.datas = datas;
	}

	public User getUser() {
		return datas;
	}

	public void setUser(User datas) {
		this.datas = datas;
	}



}
