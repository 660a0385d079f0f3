/*
 * Wraps one GetProductListEntity as firstgoods, which in turn wraps a GetSecondGoodsEntity, giving
 * a three-level nesting that a reader walks as getFirstgoods().getDatas().
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

public class GetFirstGoodsEntity extends BaseData implements Serializable {
	 
	private GetProductListEntity firstgoods;
	
 
 

	public GetFirstGoodsEntity() {
		super();
	}

	public GetFirstGoodsEntity(GetProductListEntity firstgoods) {
		super();
		this.firstgoods = firstgoods;
	}

	public GetProductListEntity getFirstgoods() {
		return firstgoods;
	}

	public void setFirstgoods(GetProductListEntity firstgoods) {
		this.firstgoods = firstgoods;
	}
}
