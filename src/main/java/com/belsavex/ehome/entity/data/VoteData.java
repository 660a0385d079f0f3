package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 活动投票的一个选项 (ActivitiesInfoData 的 votelist 元素)
 *
 * No screen reads the items yet; count is the number of votes as text.
 */
public class VoteData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vId;// 选项id
	private String content;// 选项内容
	private String count;// 票数

	public VoteData() {
		super();
	}

	public VoteData(String vId, String content, String count) {
		super();
		this.vId = vId;
		this.content = content;
		this.count = count;
	}

	public String getvId() {
		return vId;
	}

	public void setvId(String vId) {
		this.vId = vId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
