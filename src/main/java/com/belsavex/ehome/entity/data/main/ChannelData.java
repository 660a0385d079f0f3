package com.belsavex.ehome.entity.data.main;

import com.belsavex.ehome.entity.BaseData;

/**
 * 首页频道 (V2getHomeList.do 的 datas.channelList / channelList2 元素)
 *
 * channelId is a number as text that picks the screen a tap opens; advTypeId is passed on as
 * ADVTYPENAME.
 */
public class ChannelData extends BaseData {

	private String channelId;// 频道编号
	private String channelName;// 频道名称
	private String title;// 标题
	private String img;// 图标地址
	private String advTypeId;// 广告类型
	private String htmlUrl;// 网页地址

	public ChannelData() {
		super();
	}

	public ChannelData(String channelId, String channelName, String title, String img, String advTypeId, String htmlUrl) {
		super();
		this.channelId = channelId;
		this.channelName = channelName;
		this.title = title;
		this.img = img;
		this.advTypeId = advTypeId;
		this.htmlUrl = htmlUrl;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAdvTypeId() {
		return advTypeId;
	}

	public void setAdvTypeId(String advTypeId) {
		this.advTypeId = advTypeId;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
