/*
 * Wraps a list of EShopProductEntity objects under the property datas, set by the constructor or
 * the setter and kept by reference.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

public class FirstGoods extends BaseData implements Serializable{
	
	private	List<EShopProductEntity> datas;

	public FirstGoods(List<EShopProductEntity> datas) {
		this.datas = datas;
	}
	public FirstGoods() {
	}

	public List<EShopProductEntity> getDatas() {
		return datas;
	}

	public void setDatas(List<EShopProductEntity> datas) {
		this.datas = datas;
	}
	
	

}
