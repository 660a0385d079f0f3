package com.belsavex.ehome.entity.emart;

import java.io.Serializable;

/**
 * 点购商城 订单中的一个商品 (emart 的 GetEShopGoodsList 的 datas 元素)
 *
 * The same item as entity.eshop.EShopOrderEntity; it only gives the emart copy of the wrapper a
 * type of its own package.
 */
public class EShopOrderEntity extends com.belsavex.ehome.entity.eshop.EShopOrderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public EShopOrderEntity() {
		super();
	}
}
