/*
 * Holds one navigation-bar category as a text id and a name. It also inherits whatever BaseData
 * adds and is serializable under a fixed version id.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 商品分类 (左侧 / 中间导航栏的一项；GetFirstGoods、GetMiddleBarEntity 的 sort 元素)
 */
public class LeftBarEntity extends BaseData implements Serializable {

	/**
	 * Kept at 1L. Changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 分类id
	private String className;// 分类名称

	public LeftBarEntity() {
		super();
	}

	public LeftBarEntity(String id, String className) {
		super();
		this.id = id;
		this.className = className;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
