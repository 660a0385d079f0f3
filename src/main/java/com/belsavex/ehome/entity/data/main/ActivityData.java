package com.belsavex.ehome.entity.data.main;

import com.belsavex.ehome.entity.BaseData;

/**
 * 首页活动抢的一项 (V2getHomeList.do 的 datas.activityList 元素)
 *
 * The three times are "yyyy-MM-dd HH:mm:ss" text; the countdown uses the first item's
 * beginTime, endTime and the server's nowTime.
 */
public class ActivityData extends BaseData {

	private String img;// 图片地址
	private String url;// 点击打开的网页
	private String beginTime;// 开始时间
	private String endTime;// 结束时间
	private String nowTime;// 服务器当前时间

	public ActivityData() {
		super();
	}

	public ActivityData(String img, String url, String beginTime, String endTime, String nowTime) {
		super();
		this.img = img;
		this.url = url;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.nowTime = nowTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}
}
