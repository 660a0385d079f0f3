/*
 * Carries only the display name of one subcategory; the no-argument constructor and setter let a
 * bean or JSON mapper fill it.
 */
package com.belsavex.ehome.entity.big;

import java.io.Serializable;

/**
 * 大分类下的子分类
 */
public class ChildData implements Serializable {

	private String className;// 子分类名称

	public ChildData() {
		super();
	}

	public ChildData(String className) {
		super();
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
