/*
 * Holds only the image address of one home grid cell, set through the second constructor or the
 * setter.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

/**
 * 首页网格的一格 (只有图片)
 */
public class HomeGridViewModel implements Serializable {

	private String img;// 图片地址

	public HomeGridViewModel() {
		super();
	}

	public HomeGridViewModel(String img) {
		super();
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
