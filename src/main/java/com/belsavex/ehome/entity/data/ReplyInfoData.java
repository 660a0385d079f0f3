package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * 话题的一条回复 (ShareInfoData / ActivitiesInfoData 的 resList、uasList 元素)
 *
 * Member replies show showTime and cityName; property (物业) replies show createTime and up to
 * three images Timg1..Timg3 (empty Timg1 means no images).
 */
public class ReplyInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;// 回复人id
	private String nickName;// 昵称
	private String userImgUrl;// 头像
	private String content;// 回复内容
	private String showTime;// 与当前时间的时间差
	private String createTime;// 回复时间
	private String cityName;// 所在城市
	private String Timg1;// 图片1
	private String Timg2;// 图片2
	private String Timg3;// 图片3

	public ReplyInfoData() {
		super();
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTimg1() {
		return Timg1;
	}

	public void setTimg1(String Timg1) {
		this.Timg1 = Timg1;
	}

	public String getTimg2() {
		return Timg2;
	}

	public void setTimg2(String Timg2) {
		this.Timg2 = Timg2;
	}

	public String getTimg3() {
		return Timg3;
	}

	public void setTimg3(String Timg3) {
		this.Timg3 = Timg3;
	}
}
