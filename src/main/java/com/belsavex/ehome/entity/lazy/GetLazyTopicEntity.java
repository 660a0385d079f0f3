/*
 * Pairs a PageBean with a list of LazyTopicEntity items on top of BaseData and marks the whole
 * Serializable, with plain getters and setters for both.
 */
package com.belsavex.ehome.entity.lazy;

import com.belsavex.ehome.entity.BaseData;
import com.belsavex.ehome.entity.PageBean;

import java.io.Serializable;
import java.util.List;

public class GetLazyTopicEntity extends BaseData implements Serializable{
	private PageBean pageBean;
	/**
	 * Kept by reference as given, so getLhlList returns the same list object and changes made
	 * through it show here.
	 */
	private List<LazyTopicEntity> lhlList;

	public GetLazyTopicEntity() {
		super();
	}

	public GetLazyTopicEntity(PageBean pageBean, List<LazyTopicEntity> lhlList) {
		super();
		this.pageBean = pageBean;
		this.lhlList = lhlList;
	}

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public List<LazyTopicEntity> getLhlList() {
		return lhlList;
	}

	public void setLhlList(List<LazyTopicEntity> lhlList) {
		this.lhlList = lhlList;
	}

}
