/*
 * Adds a list of EShopOrderEntity to the store fields inherited from EMart; the list is read and
 * written through getMdata and setMdata.
 */
package com.belsavex.ehome.entity.emart;

import java.io.Serializable;
import java.util.List;

/**
 * 第二级列表
 * @ClassName GetEShopGoodsList
 */
public class GetEShopGoodsList extends EMart implements Serializable{

	private List<EShopOrderEntity> datas;

	/**
	 * The super call leaves every inherited EMart field null.
	 */
	public GetEShopGoodsList(List<EShopOrderEntity> datas) {
		super();
		this.datas = datas;
	}

	public GetEShopGoodsList() {
		super();
	}

	public List<EShopOrderEntity> getMdata() {
		return datas;
	}

	public void setMdata(List<EShopOrderEntity> datas) {
		this.datas = datas;
	}
	
	
	
}
