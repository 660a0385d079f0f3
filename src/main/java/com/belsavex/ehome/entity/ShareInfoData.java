/*
 * Holds the share section's data for one post: the post itself, the current user's replies, the
 * replies to the post and paging state. It declares no state or error fields and extends no base
 * class, so status travels elsewhere, for example in ReturnBean.
 */
package com.belsavex.ehome.entity;

import com.belsavex.ehome.entity.data.ReplyInfoData;
import com.belsavex.ehome.entity.data.TopicInfoData;

import java.io.Serializable;
import java.util.List;

/**
 * “分享一下”：我的帖子与我的回复 主请求参数类
 *
 */
public class ShareInfoData implements Serializable {
	
	/**
	 * 请求单条帖子的响应参数数据实体类
	 */
	private TopicInfoData topic;
	
	/**
	 * 请求我的回复 的响应参数数据实体列表
	 */
	private List<ReplyInfoData> uasList;
	
	/**
	 * 请求帖子的回复的响应参数数据实体列表
	 */
	private List<ReplyInfoData> resList;
	
	/**
	 * 如果帖子被删除，该参数为空，否则不为空。
	 */
	private PageBean pageBean;
	
	public ShareInfoData() {
		
	}

	public ShareInfoData(TopicInfoData topic, List<ReplyInfoData> uasList,
			List<ReplyInfoData> resList, PageBean pageBean) {
		super();
		this.topic = topic;
		this.uasList = uasList;
		this.resList = resList;
		this.pageBean = pageBean;
	}

	public TopicInfoData getTopic() {
		return topic;
	}

	public void setTopic(TopicInfoData topic) {
		this.topic = topic;
	}

	/**
	 * uasList and resList have the same ReplyInfoData type, so only the getter used tells which
	 * list a reply came from.
	 */
	public List<ReplyInfoData> getUasList() {
		return uasList;
	}

	public void setUasList(List<ReplyInfoData> uasList) {
		this.uasList = uasList;
	}

	public List<ReplyInfoData> getResList() {
		return resList;
	}

	public void setResList(List<ReplyInfoData> resList) {
		this.resList = resList;
	}

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}
	
	

}
