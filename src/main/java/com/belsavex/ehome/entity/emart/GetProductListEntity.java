/*
 * Wraps a single GetSecondGoodsEntity in a field named datas, forming the middle layer between
 * GetFirstGoodsEntity and GetSecondGoodsEntity.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

public class GetProductListEntity extends BaseData implements Serializable {

	public GetProductListEntity(GetSecondGoodsEntity datas) {
		super();
		this.datas = datas;
	}

	public GetProductListEntity() {
		super();
	}

	private GetSecondGoodsEntity datas;


	public GetSecondGoodsEntity getDatas() {
		return datas;
	}

	public void setDatas(GetSecondGoodsEntity datas) {
		this.datas = datas;
	}
	
	
}
