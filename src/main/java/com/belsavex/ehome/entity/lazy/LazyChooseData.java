package com.belsavex.ehome.entity.lazy;

import java.io.Serializable;

/**
 * 懒得选的一个分类 (getLazyChoiceType.do 的 datas.typeList 元素)
 *
 * lgtId is passed to the goods list as lgtId.
 */
public class LazyChooseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lgtId;// 分类id
	private String title;// 分类名称
	private String imgUrl;// 图片地址

	public LazyChooseData() {
		super();
	}

	public LazyChooseData(String lgtId, String title, String imgUrl) {
		super();
		this.lgtId = lgtId;
		this.title = title;
		this.imgUrl = imgUrl;
	}

	public String getLgtId() {
		return lgtId;
	}

	public void setLgtId(String lgtId) {
		this.lgtId = lgtId;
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
}
