/*
 * Holds the mall home page product list as a List of EMartProductEntity, which GetFirstGoods pairs
 * with the sort entries; the list is stored as given, not copied.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的数据
 * @ClassName FirstGoods
 */
public class FirstGoods extends BaseData implements Serializable{

	private List<EMartProductEntity> datas;

	public FirstGoods(List<EMartProductEntity> datas) {
		super();
		this.datas = datas;
	}

	public FirstGoods() {
		super();
	}

	public List<EMartProductEntity> getDatas() {
		return datas;
	}

	public void setDatas(List<EMartProductEntity> datas) {
		this.datas = datas;
	}
	
	

}
