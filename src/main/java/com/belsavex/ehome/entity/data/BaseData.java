/*
 * Common response envelope: a numeric Id, a state code, an error message and an untyped payload in
 * datas; BigInfo, CityInfo and PubData extend it.
 */
package com.belsavex.ehome.entity.data;

import java.io.Serializable;

public class BaseData implements Serializable {
	protected int Id;
	protected String stateCode;
	protected String errMsg;
	/**
	 * Typed as Object, so readers must cast; CityInfo and PubData declare their own datas field
	 * that hides this one.
	 */
	protected Object datas;

	public BaseData() {

	}

	public BaseData(int id, String stateCode, String errMsg, Object datas) {
		Id = id;
		this.stateCode = stateCode;
		this.errMsg = errMsg;
		this.datas = datas;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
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

	public Object getDatas() {
		return datas;
	}

	public void setDatas(Object datas) {
		this.datas = datas;
	}

}
