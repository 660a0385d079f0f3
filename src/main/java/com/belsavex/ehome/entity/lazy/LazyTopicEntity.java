package com.belsavex.ehome.entity.lazy;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 懒人头条的一条 (getLHLList.do 的 datas.lhlList 元素)
 *
 * h5Url is opened with "?systemType=android&hlId=" appended, so it carries no query of its own.
 */
public class LazyTopicEntity extends BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hlId;// 头条id
	private String title;// 标题
	private String h5Url;// 网页地址

	public LazyTopicEntity() {
		super();
	}

	public LazyTopicEntity(String hlId, String title, String h5Url) {
		super();
		this.hlId = hlId;
		this.title = title;
		this.h5Url = h5Url;
	}

	public String getHlId() {
		return hlId;
	}

	public void setHlId(String hlId) {
		this.hlId = hlId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
}
