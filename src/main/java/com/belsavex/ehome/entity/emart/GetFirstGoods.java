/*
 * Combines the mall home page data: a FirstGoods with the product list and a list of LeftBarEntity
 * sort entries, filled together by the two-argument constructor or separately by the setters.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 点购商城 首页综合
 * @ClassName GetFirstGoods
 */
public class GetFirstGoods extends BaseData implements Serializable {
	
	private FirstGoods firstgoods;
	private List<LeftBarEntity> sort;
	
	public GetFirstGoods(FirstGoods firstgoods, List<LeftBarEntity> sort) {
		super();
		this.firstgoods = firstgoods;
		this.sort = sort;
	}

	/**
	 * Leaves both parts null, so callers reading getFirstgoods().getDatas() must check for null
	 * first.
	 */
	public GetFirstGoods() {
		super();
	}

	public FirstGoods getFirstgoods() {
		return firstgoods;
	}

	public void setFirstgoods(FirstGoods firstgoods) {
		this.firstgoods = firstgoods;
	}

	public List<LeftBarEntity> getSort() {
		return sort;
	}

	public void setSort(List<LeftBarEntity> sort) {
		this.sort = sort;
	}
	
}
