/*
 * Bundles the used-car first page: a UsedCarFirstGoods holding the product list, plus a list of
 * LeftBarEntity sort entries, both passed in whole by the constructor or set afterwards.
 */
package com.belsavex.ehome.entity.ecar;

import com.belsavex.ehome.entity.BaseData;
import com.belsavex.ehome.entity.eshop.LeftBarEntity;

import java.io.Serializable;
import java.util.List;

public class GetUsedCarFirstGoods extends BaseData implements Serializable {
	/**
	 * Fixes the serialization version instead of letting the runtime compute one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private UsedCarFirstGoods firstgoods;
	private List<LeftBarEntity> sort;
	
	public GetUsedCarFirstGoods(UsedCarFirstGoods firstgoods, List<LeftBarEntity> sort) {
		super();
		this.firstgoods = firstgoods;
		this.sort = sort;
	}
	public GetUsedCarFirstGoods() {
		super();
	}
	public UsedCarFirstGoods getFirstgoods() {
		return firstgoods;
	}
	public void setFirstgoods(UsedCarFirstGoods firstgoods) {
		this.firstgoods = firstgoods;
	}
	public List<LeftBarEntity> getSort() {
		return sort;
	}
	public void setSort(List<LeftBarEntity> sort) {
		this.sort = sort;
	}

	
}
