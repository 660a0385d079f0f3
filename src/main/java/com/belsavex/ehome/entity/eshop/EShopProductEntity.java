/*
 * Models one product as it appears in listings, the cart and checkout, with ids, prices, store
 * details, cart counts and UI selection flags. Every value is stored as given, and nothing here
 * computes one field from another, so derived values such as price or the counts must be set by
 * the caller. Instances come from the 30-argument constructor or from the no-arg constructor
 * followed by setters, and FirstGoods holds a list of them.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 
 * 商品实体
 * 
 */
public class EShopProductEntity extends BaseData implements Serializable {
	/**
	 * id and goods_id are separate values, and nothing keeps them equal.
	 */
	private String id; // 商品id
	private String goods_id; // 商品id(另一个)
	private String goods_name; // 商品名
	private String goods_details; // 商品明细
	private String goods_price; // 价格

	// 普通价格 / 会员价格
	private String store_price;

	private String img_url; // 图片地址
	/**
	 * count and goods_count are independent fields, and updating one leaves the other as it was.
	 */
	private String count; // 此商品加入购物车的个数
	/**
	 * shopUserId and store_user_id are set separately; neither is derived from the other.
	 */
	private String shopUserId; //商品所有者userId
	private String goods_salenum; // 商品销量
	private String goods_store_id; // 商品所属店铺id
	private String store_name; // 店铺名
	private String time_stamp; // 商品登记时间
	private String startMoney; // 商品起送金额
	/**
	 * Despite the rule in its comment, price is never recomputed here. For example, after
	 * setGoods_price("8") and setStore_price("6"), price still holds whatever was last passed to
	 * setPrice or the constructor, not "6".
	 */
	private String price; //售价   等于goods_price 和 store_price两者数字更小的一方
	private String isopen; //是否开启 (目前是否开启排版排列) 0不开启 1开启
	private String carriage; //运费
	private String store_user_id;
 
	private String sc_id; // 关注id
	private String summary; //简介
	private String store_username; // 营业时间
	private String price_type; // 1为两个变化
	private String goods_inventory; // 库存
	private String goods_count; // 购物车数量
	private String goods_status; // 商品状态
	
	private String goods_limit; // 抢购限购数
	
	private String shopType ; //是否折扣或限时折扣
	/**
	 * The no-arg constructor leaves this at 0, meaning not selected; the full constructor
	 * overwrites it with its argument.
	 */
	private int isSelected = 0 ; // 1 已选中 0 未选中
	
	/**
	 * Two setters write this flag, setIsFirst and setFirst, while the getter is isFirst(), so
	 * standard bean introspection reads it as a property named first.
	 */
	private boolean isFirst ; // 是否是第一个 显示已选店铺
	private boolean isLast ; // 是否是最后一个

	
	/**
	 * Parameter order does not follow field order: shopType comes before goods_status and
	 * goods_limit here. Almost every parameter is a String, so a misplaced argument still compiles
	 * and lands in the wrong field.
	 */
	public EShopProductEntity(String id, String goods_id, String goods_name,
			String goods_details, String goods_price, String store_price,
			String img_url, String count, String shopUserId,
			String goods_salenum, String goods_store_id, String store_name,
			String time_stamp, String startMoney, String price, String isopen,
			String carriage, String store_user_id, String sc_id,
			String summary, String store_username, String price_type,
			String goods_inventory, String goods_count, String shopType,
			String goods_status, String goods_limit, int isSelected,
			boolean isFirst, boolean isLast) {
		this.id = id;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_details = goods_details;
		this.goods_price = goods_price;
		this.store_price = store_price;
		this.img_url = img_url;
		this.count = count;
		this.shopUserId = shopUserId;
		this.goods_salenum = goods_salenum;
		this.goods_store_id = goods_store_id;
		this.store_name = store_name;
		this.time_stamp = time_stamp;
		this.startMoney = startMoney;
		this.price = price;
		this.isopen = isopen;
		this.carriage = carriage;
		this.store_user_id = store_user_id;
		this.sc_id = sc_id;
		this.summary = summary;
		this.store_username = store_username;
		this.price_type = price_type;
		this.goods_inventory = goods_inventory;
		this.goods_count = goods_count;
		this.shopType = shopType;
		this.goods_status = goods_status;
		this.goods_limit = goods_limit;
		this.isSelected = isSelected;
		this.isFirst = isFirst;
		this.isLast = isLast;
	}

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	public String getGoods_limit() {
		return goods_limit;
	}

	public void setGoods_limit(String goods_limit) {
		this.goods_limit = goods_limit;
	}

	/**
	 * Assigns the same field as setFirst; either one can be used.
	 */
	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * Assigns the same field as setLast.
	 */
	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	public String getSc_id() {
		return sc_id;
	}

	public void setSc_id(String sc_id) {
		this.sc_id = sc_id;
	}
	public String getStore_user_id() {
		return store_user_id;
	}

	public void setStore_user_id(String store_user_id) {
		this.store_user_id = store_user_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public EShopProductEntity() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_details() {
		return goods_details;
	}

	public void setGoods_details(String goods_details) {
		this.goods_details = goods_details;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getStore_price() {
		return store_price;
	}

	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getShopUserId() {
		return shopUserId;
	}

	public void setShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
	}

	public String getGoods_salenum() {
		return goods_salenum;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public String getGoods_store_id() {
		return goods_store_id;
	}

	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	/**
	 * Returns an int flag, 1 for selected and 0 for not, rather than a boolean.
	 */
	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	public String getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public String getCarriage() {
		return carriage;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getStore_username() {
		return store_username;
	}

	public void setStore_username(String store_username) {
		this.store_username = store_username;
	}

	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public String getGoods_inventory() {
		return goods_inventory;
	}

	public void setGoods_inventory(String goods_inventory) {
		this.goods_inventory = goods_inventory;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

}
