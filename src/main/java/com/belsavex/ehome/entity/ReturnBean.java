/*
 * Top-level envelope of a server reply: a state code, an error message, a version string and a
 * datas payload that callers cast to the concrete response type.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

/**
 * 服务器返回数据结构总体声明
 * 
 *
 */
public class ReturnBean implements Serializable {
	private String stateCode;
	private String errMsg;
	private String version;
	private Object datas;

	public ReturnBean() {

	}

	/**
	 * Builds a status-only reply; version and datas stay null.
	 */
	public ReturnBean(String stateCode, String errMsg) {
		super();
		this.stateCode = stateCode;
		this.errMsg = errMsg;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Object getDatas() {
		return datas;
	}

	public void setDatas(Object datas) {
		this.datas = datas;
	}


}
