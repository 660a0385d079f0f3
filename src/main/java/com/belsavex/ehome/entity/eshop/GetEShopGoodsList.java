/*
 * Wraps a list of EShopOrderEntity on top of EShop. The field is named datas, but its accessors
 * are getMdata and setMdata, so bean-style access sees the property as mdata.
 */
package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * ecshop商城商品列表
 * 
 */
public class GetEShopGoodsList extends EShop implements Serializable {

 
	private List<EShopOrderEntity> datas;

	public GetEShopGoodsList(List<EShopOrderEntity> datas) {
		this.datas = datas;
	}

	public GetEShopGoodsList() {
 	}

	public List<EShopOrderEntity> getMdata() {
		return datas;
	}

	public void setMdata(List<EShopOrderEntity> mdata) {
		this.datas = mdata;
	}

}
