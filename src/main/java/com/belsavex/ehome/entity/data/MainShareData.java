/*
 * Wraps a MainShareInfo payload with an Id, state code and error message, declaring these fields
 * itself rather than extending BaseData. Only datas can be passed to a constructor; the other
 * fields stay 0 or null until their setters run.
 */
package com.belsavex.ehome.entity.data;

import com.belsavex.ehome.entity.MainShareInfo;

import java.io.Serializable;

public class MainShareData implements Serializable {
	private int Id;
	private String stateCode;
	private String errMsg;
	private MainShareInfo datas;

	public MainShareInfo getDatas() {
		return datas;
	}

	public void setDatas(MainShareInfo datas) {
		this.datas = datas;
	}

	public MainShareData() {
		super();
	}

	public MainShareData(MainShareInfo datas) {
		super();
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
}
