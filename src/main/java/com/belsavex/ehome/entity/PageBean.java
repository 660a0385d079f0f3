/*
 * Paging marker carried inside list responses, which also inherits BaseData's status fields. Both
 * values are strings, so callers compare isNext as text and parse pageNum before using it as a
 * number.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

/**
 * 因为底层系统会在返回结果结尾添加“返回码”的状态参数 ，因此所有返回数据为同一个类别的响应参数类型都继承BaseData
 * 因此继承自BaseData的类就不用再声明State与ErrMsg了
 * 
 *
 */
public class PageBean extends BaseData implements Serializable {
	
	/**
	 * 动态翻页, 是否还有下一页，1:有  0:否
	 */
	private String isNext;
	
	/**
	 * 动态翻页, 下一页的页码，
	 */
	private String pageNum;
	
	public PageBean() {
		
	}

	public PageBean(String isNext, String pageNum) {
		super();
		this.isNext = isNext;
		this.pageNum = pageNum;
	}

	public String getIsNext() {
		return isNext;
	}

	public void setIsNext(String isNext) {
		this.isNext = isNext;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

}
