/*
 * Data holder for one goods line in a store's cart, with every field kept as a String, prices and
 * counts included, so callers parse numbers themselves. The same type fills CartStore.goodsList
 * for standalone goods and CartPackage.goodsList for bundled goods, so both kinds share one shape.
 * Accessors store and return values exactly as given, with no checks and nothing derived.
 */
package com.belsavex.ehome.entity.eshop;

/**
 * 
 * 店铺购物车下 商品名及相关 分为 普通商品 和 组合商品
 *
 */
public class CartGoods {
	
	private String amount;
	private String id;
	private String goods_name;
	private String goods_status;
	private String goods_inventory;
	private String goods_price;
	private String img_url;
	/**
	 * Shares the names total_price, rid, reduce and info with CartPackage. The two are set
	 * separately, and nothing here copies values from a package.
	 */
	private String total_price;
	private String rid;
	private String reduce;
	private String info;
	
	private String goods_limit;
	private String tip_info;
	
	/**
	 * Set only through the constructor or setStoreId. It is not tied to any CartStore id by this
	 * class.
	 */
	private String storeId;
	private String goods_id;
	
	/**
	 * 商品个数
	 */
	private String goods_count;
	

	/**
	 * Leaves every field null until a setter runs.
	 */
	public CartGoods() {
	}

	/**
	 * Arguments follow field declaration order. All sixteen are Strings, so two swapped arguments
	 * still compile; match positions against the declarations.
	 */
	public CartGoods(String amount, String id, String goods_name, String goods_status, String goods_inventory, String goods_price, String img_url, String total_price, String rid, String reduce, String info, String goods_limit, String tip_info, String storeId, String goods_id, String goods_count) {
		this.amount = amount;
		this.id = id;
		this.goods_name = goods_name;
		this.goods_status = goods_status;
		this.goods_inventory = goods_inventory;
		this.goods_price = goods_price;
		this.img_url = img_url;
		this.total_price = total_price;
		this.rid = rid;
		this.reduce = reduce;
		this.info = info;
		this.goods_limit = goods_limit;
		this.tip_info = tip_info;
		this.storeId = storeId;
		this.goods_id=goods_id;
		this.goods_count=goods_count;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	
	public String getGoods_limit() {
		return goods_limit;
	}

	public void setGoods_limit(String goods_limit) {
		this.goods_limit = goods_limit;
	}
	
	public String getTip_info() {
		return tip_info;
	}

	public void setTip_info(String tip_info) {
		this.tip_info = tip_info;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_inventory(String goods_inventory) {
		this.goods_inventory = goods_inventory;
	}

	public String getGoods_inventory() {
		return goods_inventory;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRid() {
		return rid;
	}

	public void setReduce(String reduce) {
		this.reduce = reduce;
	}

	public String getReduce() {
		return reduce;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}
