package com.belsavex.ehome.entity.big;

import com.alibaba.fastjson.JSONArray;
import com.belsavex.ehome.entity.data.BaseData;
import com.belsavex.ehome.entity.eshop.Store;

import java.io.Serializable;
import java.util.List;

/**
 * 超市商品搜索结果 (services/webServiceV5/searchGoods 的 datas)
 *
 * goods is kept as the raw JSON array, because the screen turns it back into text
 * (getGoods().toString()) and parses that into EShopProductEntity itself. store lists the
 * store(s) the goods belong to; the screen uses store.get(0).
 */
public class BigSearchInfo extends BaseData implements Serializable {

	private JSONArray goods;// 商品列表 (EShopProductEntity 的 JSON 数组)
	private List<Store> store;// 商品所属门店

	public BigSearchInfo() {
		super();
	}

	public BigSearchInfo(JSONArray goods, List<Store> store) {
		super();
		this.goods = goods;
		this.store = store;
	}

	public JSONArray getGoods() {
		return goods;
	}

	public void setGoods(JSONArray goods) {
		this.goods = goods;
	}

	public List<Store> getStore() {
		return store;
	}

	public void setStore(List<Store> store) {
		this.store = store;
	}
}
