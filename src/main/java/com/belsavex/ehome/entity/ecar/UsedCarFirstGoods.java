/*
 * Wraps a list of UsedCarProductEntity items; the list reference is stored as given, so the getter
 * hands back that same list and changes made through it show up here.
 */
package com.belsavex.ehome.entity.ecar;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

public class UsedCarFirstGoods extends BaseData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<UsedCarProductEntity> datas;

	public UsedCarFirstGoods(List<UsedCarProductEntity> datas) {
		super();
		this.datas = datas;
	}

	public UsedCarFirstGoods() {
		super();
	}

	public List<UsedCarProductEntity> getDatas() {
		return datas;
	}

	public void setDatas(List<UsedCarProductEntity> datas) {
		this.datas = datas;
	}
	
	

}
