package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 分享 / 报修 / 表扬 / 投诉 列表中的一个话题 (ShareInfo、MainShareInfo 的 topicList 元素)
 *
 * Counts are text: praiseCount must be an int string (the praise button adds or subtracts one),
 * isPraise and isCollect are "1" or "0" and isPraise must not be null. Timg1 is the first image of
 * the post; timg is the single cover image of the older home share list.
 */
public class ShareSNS implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tId;// 话题id
	private String topic;// 标题
	private String content;// 内容
	private String userId;// 发布人id
	private String nickName;// 昵称
	private String userImgUrl;// 头像
	private String signature;// 签名
	private String cityName;// 城市
	private String commName;// 小区
	private String createTime;// 发布时间
	private String showTime;// 与当前时间的时间差
	private String praiseCount;// 点赞数
	private String isPraise;// 是否已点赞 1:是 0:否
	private String replyCount;// 回复数
	private String clickCount;// 浏览数
	private String isCollect;// 是否已收藏 1:是 0:否
	private String Timg1;// 第一张图片
	private String timg;// 封面图片

	public ShareSNS() {
		super();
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getTimg1() {
		return Timg1;
	}

	public void setTimg1(String Timg1) {
		this.Timg1 = Timg1;
	}

	public String getTimg() {
		return timg;
	}

	public void setTimg(String timg) {
		this.timg = timg;
	}
}
