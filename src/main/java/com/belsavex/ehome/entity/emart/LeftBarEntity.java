package com.belsavex.ehome.entity.emart;

import java.io.Serializable;

/**
 * 点购商城 商品分类 (emart 的 GetFirstGoods、GetMiddleBarEntity 的 sort 元素)
 *
 * The same item as entity.eshop.LeftBarEntity (id, className); it only gives the emart copies of
 * the wrappers a type of their own package.
 */
public class LeftBarEntity extends com.belsavex.ehome.entity.eshop.LeftBarEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public LeftBarEntity() {
		super();
	}

	public LeftBarEntity(String id, String className) {
		super(id, className);
	}
}
