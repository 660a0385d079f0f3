package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;

/**
 * 服务类订单 (洗衣、搬家、家政、抽奖、活动；其他订单列表 datas.list 元素和订单详情 datas)
 *
 * otype: 0 洗衣, 1 搬家, 2 家庭保洁, 3 保姆, 4 月嫂, 6 抽奖, 7 活动. Washing and moving orders show
 * workTime, housekeeping orders serviceBegin; moving orders use address as the start and
 * destination as the end. gName is the activity name of type 7.
 */
public class OtherOrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oid;// 订单id
	private String oNumber;// 订单号
	private String otype;// 订单类型
	private String uname;// 联系人
	private String mobile;// 联系电话
	private String payMobile;// 客服电话
	private String address;// 地址 / 起点
	private String destination;// 终点
	private String workTime;// 服务时间
	private String serviceBegin;// 服务开始时间
	private String wordHour;// 服务时长
	private String note;// 备注
	private String img;// 奖品图片
	private String gName;// 活动名称
	private String createTime;// 下单时间

	public OtherOrderList() {
		super();
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getoNumber() {
		return oNumber;
	}

	public void setoNumber(String oNumber) {
		this.oNumber = oNumber;
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPayMobile() {
		return payMobile;
	}

	public void setPayMobile(String payMobile) {
		this.payMobile = payMobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getServiceBegin() {
		return serviceBegin;
	}

	public void setServiceBegin(String serviceBegin) {
		this.serviceBegin = serviceBegin;
	}

	public String getWordHour() {
		return wordHour;
	}

	public void setWordHour(String wordHour) {
		this.wordHour = wordHour;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
