/*
 * Caches the share section's page: topic list, user, advertisement list, notice list and paging
 * state, on top of the data package's BaseData fields. getInstance creates one shared object on
 * first use under the class lock. getMainShareInfo only reads that field, and setMainShareInfo
 * replaces or clears it. Every caller of getInstance gets the same object, so a setter called from
 * one place changes what all other readers of the cache see.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.NoticeData;
import com.belsavex.ehome.entity.data.ShareSNS;
import com.belsavex.ehome.entity.data.User;

import java.io.Serializable;
import java.util.List;

/**
 * 有多个对页面数据的响应进行缓存，这里将缓存对象定义为单例
 * 如果以后在“分享一下”版块中添加有刷新数据的操作，则该缓存对象应为对象，而不是单例。
 * 
 *
 */
public class MainShareInfo extends com.belsavex.ehome.entity.data.BaseData implements Serializable {
	
	private static MainShareInfo mainShareInfo;
	
	private List<ShareSNS> topicList;
	private User user;
	
	/**
	 * 广告图片相关信息列表
	 */
	private List<MainAdvData> advList;
	
	/**
	 * 公告信息列表
	 */
	private List<NoticeData> noticeList;
	
	/**
	 * Paging state for topicList; PageBean holds the next-page flag and the next page number as
	 * strings.
	 */
	private PageBean pageBean;
	
	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public MainShareInfo() {
		
	}
	
	public static synchronized MainShareInfo getInstance() {
		if(mainShareInfo == null) {
			mainShareInfo = new MainShareInfo();
		}
		return mainShareInfo;
	}

	public MainShareInfo(List<ShareSNS> topicList, User user,
			List<MainAdvData> advList, List<NoticeData> noticeList,
			PageBean pageBean) {
		super();
		this.topicList = topicList;
		this.user = user;
		this.advList = advList;
		this.noticeList = noticeList;
		this.pageBean = pageBean;
	}

	public List<ShareSNS> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<ShareSNS> topicList) {
		this.topicList = topicList;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Entries are MainAdvData, so each one carries advWords as well as the AdvertisementData
	 * fields.
	 */
	public List<MainAdvData> getAdvList() {
		return advList;
	}

	public void setAdvList(List<MainAdvData> advList) {
		this.advList = advList;
	}

	public List<NoticeData> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NoticeData> noticeList) {
		this.noticeList = noticeList;
	}

	public static MainShareInfo getMainShareInfo() {
		return mainShareInfo;
	}

	public static void setMainShareInfo(MainShareInfo mainShareInfo) {
		MainShareInfo.mainShareInfo = mainShareInfo;
	}
	
}
