/*
 * Groups one response for the lazy section: paging state, a list of grid items and a list of
 * carousel images, filled through the constructor or the setters.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.main.AdvData;
import com.belsavex.ehome.entity.lazy.LazyGridData;

import java.util.List;

/**
 * 惰人专区Entity
 *
 */
public class LazyEntity {
	/**
	 * Paging state for lazyList; PageBean holds the next-page flag and the next page number as
	 * strings.
	 */
	private PageBean pageBean;
	private List<LazyGridData> lazyList;
	private List<AdvData> advList;
	
	public LazyEntity() {
		
	}
	
	public LazyEntity(PageBean pageBean, List<LazyGridData> lazyList,
			List<AdvData> advList) {
		super();
		this.pageBean = pageBean;
		this.lazyList = lazyList;
		this.advList = advList;
	}
	public PageBean getPageBean() {
		return pageBean;
	}
	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}
	public List<LazyGridData> getLazyList() {
		return lazyList;
	}
	public void setLazyList(List<LazyGridData> lazyList) {
		this.lazyList = lazyList;
	}
	public List<AdvData> getAdvList() {
		return advList;
	}
	public void setAdvList(List<AdvData> advList) {
		this.advList = advList;
	}
	
	
	
}
