package com.belsavex.ehome.entity.data.share;

import java.io.Serializable;

/**
 * 分享消息 (getShareMsg.do 的 datas.msgList 元素：别人对我的分享的回复或点赞)
 *
 * isPraise is "1" for a praise message and must not be null.
 */
public class ShareMsgData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tId;// 话题id
	private String nickName;// 昵称
	private String userImgUrl;// 头像
	private String content;// 内容
	private String isPraise;// 是否点赞消息 1:是 0:否
	private String createTime;// 时间

	public ShareMsgData() {
		super();
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
