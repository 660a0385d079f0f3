package com.belsavex.ehome.entity.lazy;

import java.io.Serializable;

/**
 * 抢单结果 (getLazyGrabBuy.do 的 datas)
 *
 * isNewPlaces "1": new grab, go to the cashier; "0": earlier grab, then isCreateOrder "0" goes to
 * the cashier and "1" pays the existing order id. totalPrice must be a number when present.
 */
public class LazyGrabInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 订单id
	private String isNewPlaces;// 是否新抢单 1:是 0:否
	private String createTime;// 抢单时间
	private String totalPrice;// 总价
	private String isCreateOrder;// 是否已生成订单 1:是 0:否

	public LazyGrabInfoEntity() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsNewPlaces() {
		return isNewPlaces;
	}

	public void setIsNewPlaces(String isNewPlaces) {
		this.isNewPlaces = isNewPlaces;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getIsCreateOrder() {
		return isCreateOrder;
	}

	public void setIsCreateOrder(String isCreateOrder) {
		this.isCreateOrder = isCreateOrder;
	}
}
