/*
 * Carries one posted message: its text and times, author id, nickname, status, avatar and
 * signature, counts of images, replies, clicks and likes, collect, like and vote flags, up to
 * three image addresses, and the city and community it belongs to. Every value, counts and flags
 * included, is a String, so callers parse numbers and compare flag text themselves; nothing here
 * checks format or range. It stands apart from BaseData and only stores values, through a no-arg
 * constructor, a constructor taking all 26 fields, and one getter and setter per field.
 */
package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 信息
 * 
 * 
 */
public class TopicInfoData implements Serializable {
	/** 内容 */
	private String content;
	/** 上传时间 */
	private String createTime;
	/** 图片数 */
	private String imgCount;
	/** 是否收藏 */
	private String isCollect;
	/** 昵称 */
	private String nickName;
	/** 回复数 */
	private String replyCount;
	/** 消息ID */
	private String tId;
	/** 消息数字码 */
	private String tNumber;
	/** 主题ID */
	private String topic;
	/** 用户ID */
	private String userId;
	/** 用户状态 */
	private String userStatus;
	/** 图片地址 */
	private String userImgUrl;
	/** 浏览数 */
	private String clickCount;
	/** 签名 */
	private String signature;
	// 点赞数
	private String praiseCount;
	/** 是否投票 */
	private String optionState;
	/** 是否可以投票 */
	private String isCanVote;
	/** 是否点赞 */
	private String isPraise;
	// 照片地址1（可为空）
	private String Timg1;
	// 照片地址2（可为空）
	private String Timg2;
	// 照片地址3（可为空）
	private String Timg3;
	// 城市名称
	private String cityName;
	// 城市ID
	private String cityId;
	// 社区信息
	private String commName;
	// 社区ID
	private String commId;
	// 上传时间与当前时间比较
	private String showTime;

	/**
	 * Leaves all 26 fields null, so each getter returns null until its setter has run.
	 */
	public TopicInfoData() {
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	/**
	 * @param content
	 * @param createTime
	 * @param imgCount
	 * @param isCollect
	 * @param nickName
	 * @param replyCount
	 * @param tId
	 * @param tNumber
	 * @param topic
	 * @param userId
	 * @param userStatus
	 * @param userImgUrl
	 * @param clickCount
	 * @param signature
	 * @param praiseCount
	 * @param optionState
	 * @param isCanVote
	 * @param isPraise
	 * @param timg1
	 * @param timg2
	 * @param timg3
	 * @param cityName
	 * @param cityId
	 * @param commName
	 * @param commId
	 * @param showTime
	 *            时间差
	 */
	public TopicInfoData(String content, String createTime, String imgCount,
			String isCollect, String nickName, String replyCount, String tId,
			String tNumber, String topic, String userId, String userStatus,
			String userImgUrl, String clickCount, String signature,
			String praiseCount, String optionState, String isCanVote,
			String isPraise, String timg1, String timg2, String timg3,
			String cityName, String cityId, String commName, String commId,
			String showTime) {
		// All 26 parameters are String and taken by position, so swapping two, say replyCount and
		// clickCount, still compiles and stores each in the other's field.
		super();
		this.content = content;
		this.createTime = createTime;
		this.imgCount = imgCount;
		this.isCollect = isCollect;
		this.nickName = nickName;
		this.replyCount = replyCount;
		// The lowercase t followed by a capital gives accessor names gettId and settId rather than
		// getTId.
		this.tId = tId;
		this.tNumber = tNumber;
		this.topic = topic;
		this.userId = userId;
		this.userStatus = userStatus;
		this.userImgUrl = userImgUrl;
		this.clickCount = clickCount;
		this.signature = signature;
		this.praiseCount = praiseCount;
		this.optionState = optionState;
		this.isCanVote = isCanVote;
		this.isPraise = isPraise;
		// The fields are capitalized Timg1 to Timg3 while the parameters are not, so no this
		// prefix is needed; timg1 goes to Timg1, and so on.
		Timg1 = timg1;
		Timg2 = timg2;
		Timg3 = timg3;
		this.cityName = cityName;
		this.cityId = cityId;
		this.commName = commName;
		this.commId = commId;
		// showTime is stored as given; nothing here works it out from createTime.
		this.showTime = showTime;
	}

	/**
	 * Under JavaBeans naming getTimg1 exposes a property called timg1, which differs in case from
	 * the field Timg1.
	 */
	public String getTimg1() {
		return Timg1;
	}

	public void setTimg1(String timg1) {
		Timg1 = timg1;
	}

	public String getTimg2() {
		return Timg2;
	}

	public void setTimg2(String timg2) {
		Timg2 = timg2;
	}

	public String getTimg3() {
		return Timg3;
	}

	public void setTimg3(String timg3) {
		Timg3 = timg3;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	/**
	 * The flag is text, and because it is not boolean its getter uses get rather than is.
	 */
	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getContent() {
		return content;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getIsCanVote() {
		return isCanVote;
	}

	public void setIsCanVote(String isCanVote) {
		this.isCanVote = isCanVote;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOptionState() {
		return optionState;
	}

	public void setOptionState(String optionState) {
		this.optionState = optionState;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * An empty or non-numeric count passes through unchanged; callers that parse it must handle
	 * that.
	 */
	public String getImgCount() {
		return imgCount;
	}

	public void setImgCount(String imgCount) {
		this.imgCount = imgCount;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * JavaBeans naming reads gettId as property tId, which matches the field name.
	 */
	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	/**
	 * tNumber is stored separately from tId; nothing here relates the two.
	 */
	public String gettNumber() {
		return tNumber;
	}

	public void settNumber(String tNumber) {
		this.tNumber = tNumber;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * userStatus is free text; no set of allowed values is enforced here.
	 */
	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	/**
	 * Returned exactly as stored; no value is computed from the current time here.
	 */
	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
}

/* end of file */
