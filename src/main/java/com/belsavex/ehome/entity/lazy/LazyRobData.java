/*
 * Holds one grab activity as ten string fields and serves both for list rows and for the detail
 * reply. The begin, end and server times stay as text, so a countdown has to parse all three with
 * the same pattern, and nowTime gives the server's clock to measure from.
 */
package com.belsavex.ehome.entity.lazy;

import java.io.Serializable;

/**
 * 懒得抢的一个活动 (getLazyGrabList.do 的 datas.grabList 元素、getLazyGrabInfo.do 的 datas.grabInfo)
 *
 * Times are "yyyy-MM-dd HH:mm:ss" text; nowTime is the server clock. state is "1".."7" as text.
 */
public class LazyRobData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lgId;// 活动id
	private String title;// 标题
	private String imgUrl;// 图片地址
	private String places;// 剩余份数
	/**
	 * A String, not an int, so tests against "1" to "7" need equals(). With single digits, text
	 * order and numeric order agree, so "3".compareTo("5") < 0 matches 3 < 5.
	 */
	private String state;// 状态
	private String beginTime;// 开始时间
	private String endTime;// 结束时间
	private String nowTime;// 服务器当前时间
	/**
	 * The merchant's user id, kept apart from goodsId. The class holds no link between the two.
	 */
	private String userId;// 商家userId
	private String goodsId;// 商品id

	public LazyRobData() {
		super();
	}

	public String getLgId() {
		return lgId;
	}

	public void setLgId(String lgId) {
		this.lgId = lgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPlaces() {
		return places;
	}

	public void setPlaces(String places) {
		this.places = places;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
}
