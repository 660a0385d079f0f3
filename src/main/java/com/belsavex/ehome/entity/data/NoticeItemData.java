/*
 * Holds one notice from the community news list as four text fields. It is built either empty and
 * filled by setters, or whole by the four-argument constructor, and is Serializable so an instance
 * can be passed on as one object.
 */
package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 小区资讯列表中的一条公告 (getCommNotice.do 的 datas.noticeList 元素)
 *
 * isNew is "1" for an unread notice.
 */
public class NoticeItemData implements Serializable {

	/**
	 * A fixed value stops Java serialization from computing one from the class shape, so adding a
	 * field alone does not make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String tId;// 公告id
	private String topic;// 标题
	private String createTime;// 发布时间
	/**
	 * Kept as text, so checks must compare strings, and the value is null until it is set.
	 */
	private String isNew;// 是否新公告 1:是 0:否

	public NoticeItemData() {
		super();
	}

	/**
	 * All four arguments are strings, so passing them out of order still compiles and only shows
	 * up as wrong data.
	 */
	public NoticeItemData(String tId, String topic, String createTime, String isNew) {
		super();
		this.tId = tId;
		this.topic = topic;
		this.createTime = createTime;
		this.isNew = isNew;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
