/*
 * Plain serializable bean for one activity entry, with six string fields, a full and a no-argument
 * constructor, and a getter and setter for each field. Every value, including the creation time
 * and the new flag, is kept as the text received, so callers compare or format it themselves.
 */
package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 活动列表中的一个活动 (getBBSList.do 的 datas.topicList 元素)
 *
 * isNew is "1" for a new activity; any other value counts as not new.
 */
public class ActivitiesData implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable after the class is rebuilt.
	 */
	private static final long serialVersionUID = 1L;

	private String tId;// 话题id
	private String topic;// 标题
	private String content;// 内容
	private String createTime;// 发布时间
	private String timg;// 图片地址
	private String isNew;// 是否新活动 1:是 0:否

	public ActivitiesData() {
		super();
	}

	/**
	 * Arguments follow field order: id, topic, content, createTime, timg, isNew.
	 */
	public ActivitiesData(String tId, String topic, String content, String createTime, String timg, String isNew) {
		super();
		this.tId = tId;
		this.topic = topic;
		this.content = content;
		this.createTime = createTime;
		this.timg = timg;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTimg() {
		return timg;
	}

	public void setTimg(String timg) {
		this.timg = timg;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
