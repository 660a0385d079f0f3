/*
 * Holds one global-purchase goods category as a text id and a text display name. It has an empty
 * constructor and one that sets typeId and then className.
 */
package com.belsavex.ehome.entity.eshop;

/**
 * 全球购的商品分类 (GlobalPurchaseData 的 goodsType 元素)
 */
public class GlobalPurchaseGoodsType {

	private String typeId;// 分类id
	private String className;// 分类名称

	public GlobalPurchaseGoodsType() {
		super();
	}

	public GlobalPurchaseGoodsType(String typeId, String className) {
		super();
		this.typeId = typeId;
		this.className = className;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
