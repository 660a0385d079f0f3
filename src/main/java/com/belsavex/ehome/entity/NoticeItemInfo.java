/*
 * Response body for the community news section: a page of notice items plus paging state, together
 * with the status fields it inherits from BaseData.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.NoticeItemData;

import java.io.Serializable;
import java.util.List;

/**
 * “家园 > 小区资讯” 版块的数据响应请求参数实体类
 *
 */
public class NoticeItemInfo extends BaseData implements Serializable {
	
	/**
	 * 公告信息列表
	 */
	private List<NoticeItemData> noticeList;
	
	/**
	 * 动态翻页实体类
	 */
	private PageBean pageBean;

	public List<NoticeItemData> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NoticeItemData> noticeList) {
		this.noticeList = noticeList;
	}

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public NoticeItemInfo() {
		
	}
	
	/**
	 * Sets both parts at once; the no-argument constructor leaves both null until the setters run.
	 */
	public NoticeItemInfo(List<NoticeItemData> noticeList, PageBean pageBean) {
		super();
		this.noticeList = noticeList;
		this.pageBean = pageBean;
	}
	
	

}
