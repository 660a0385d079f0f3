/*
 * Holds only the list of LeftBarEntity category entries, without products; with just the implicit
 * no-argument constructor, the list starts null until setSort is called.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 点购商城  商品分类
 * @ClassName GetMiddleBarEntity
 */
public class GetMiddleBarEntity extends BaseData implements Serializable {

	
	private List<LeftBarEntity> sort;

	public List<LeftBarEntity> getSort() {
		return sort;
	}

	public void setSort(List<LeftBarEntity> sort) {
		this.sort = sort;
	}
	
	
}
