package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 小区轮播文字 (getCommHome.do 的 datas.noticeList 元素)
 *
 * No screen reads the items yet; the fields follow the notice list items (NoticeItemData).
 */
public class NoticeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tId;// 公告id
	private String topic;// 公告标题

	public NoticeData() {
		super();
	}

	public NoticeData(String tId, String topic) {
		super();
		this.tId = tId;
		this.topic = topic;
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
}
