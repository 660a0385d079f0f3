/*
 * Holds one store record and one goods record side by side as a mutable bean built on ReturnBean.
 * StoreEntity and GoodsEntity are inner (non-static) classes, so creating one directly needs an
 * enclosing GoodsDetailEntity, as in outer.new GoodsEntity(). Every setter in the three classes
 * stores its argument with no check or conversion, and every getter returns the stored value
 * itself, so object and list fields are shared by reference with callers.
 */
package com.belsavex.ehome.entity;

import java.util.List;

/**
 * 商品和商店的详细信息
 */

public class GoodsDetailEntity extends ReturnBean {
    /**
     * Null until setStore is called; the outer class never builds a StoreEntity itself.
     */
    private StoreEntity store;
    /**
     * Null until setGoods is called, like store.
     */
    private GoodsEntity goods;

    /**
     * Returns the stored reference, so changes made through it alter this entity.
     */
    public StoreEntity getStore() {
        return this.store;
    }

    public void setStore(StoreEntity store) {
        this.store = store;
    }

    public GoodsEntity getGoods() {
        return this.goods;
    }

    public void setGoods(GoodsEntity goods) {
        this.goods = goods;
    }

    /**
     * Only id, store_status, sc_id, favorite_count, sequence, site_id and userId are ints;
     * store_type is an Object and every other field is a String kept exactly as set.
     */
    public class StoreEntity {
        private int id;
        private String store_address;
        private String store_info;
        private String store_name;
        private String store_ower;
        /**
         * An int, so an unset status reads as 0 and cannot be told apart from a status of 0.
         */
        private int store_status;
        private String store_telephone;
        private int sc_id;
        private int favorite_count;
        private String beginTime;
        private String endTime;
        private String startMoney;
        private int sequence;
        private String arrived_time;
        /**
         * Declared as Object, so any value is kept with its runtime type and readers must check
         * that type before casting.
         */
        private Object store_type;
        private String carriage;
        private String allCell;
        private String auto_receive;
        private String store_color;
        private String chargebackcount;
        private String lng;
        private String lat;
        private String serviceArea;
        private String buyer_attention;
        private String delivery_name;
        private String delivery_tel;
        private int site_id;

        private String money;
        private String money_overtime;
        /**
         * A single String here, whereas GoodsEntity keeps img_urls as a List<String>; code reading
         * both must handle the two shapes separately.
         */
        private String img_urls;
        private String open;
        private String onlinepay;
        private String outlinepay;
        private int userId;

        public void setId(int id) {
            this.id = id;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public void setStore_info(String store_info) {
            this.store_info = store_info;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setStore_ower(String store_ower) {
            this.store_ower = store_ower;
        }

        public void setStore_status(int store_status) {
            this.store_status = store_status;
        }

        public void setStore_telephone(String store_telephone) {
            this.store_telephone = store_telephone;
        }

        public void setSc_id(int sc_id) {
            this.sc_id = sc_id;
        }

        public void setFavorite_count(int favorite_count) {
            this.favorite_count = favorite_count;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartMoney(String startMoney) {
            this.startMoney = startMoney;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setArrived_time(String arrived_time) {
            this.arrived_time = arrived_time;
        }

        /**
         * Accepts any object or null without a type check.
         */
        public void setStore_type(Object store_type) {
            this.store_type = store_type;
        }

        public void setCarriage(String carriage) {
            this.carriage = carriage;
        }

        public void setAllCell(String allCell) {
            this.allCell = allCell;
        }

        public void setAuto_receive(String auto_receive) {
            this.auto_receive = auto_receive;
        }

        public void setStore_color(String store_color) {
            this.store_color = store_color;
        }

        public void setChargebackcount(String chargebackcount) {
            this.chargebackcount = chargebackcount;
        }

        /**
         * Stored as text exactly as given; no numeric check is made, and setLat behaves the same.
         */
        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setServiceArea(String serviceArea) {
            this.serviceArea = serviceArea;
        }

        public void setBuyer_attention(String buyer_attention) {
            this.buyer_attention = buyer_attention;
        }

        public void setDelivery_name(String delivery_name) {
            this.delivery_name = delivery_name;
        }

        public void setDelivery_tel(String delivery_tel) {
            this.delivery_tel = delivery_tel;
        }

        public void setSite_id(int site_id) {
            this.site_id = site_id;
        }

        /**
         * Kept as a String like startMoney and money_overtime, so no rounding or parsing happens
         * here.
         */
        public void setMoney(String money) {
            this.money = money;
        }

        public void setMoney_overtime(String money_overtime) {
            this.money_overtime = money_overtime;
        }

        public void setImg_urls(String img_urls) {
            this.img_urls = img_urls;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public void setOnlinepay(String onlinepay) {
            this.onlinepay = onlinepay;
        }

        public void setOutlinepay(String outlinepay) {
            this.outlinepay = outlinepay;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Returns 0 if setId never ran, since id is a primitive int.
         */
        public int getId() {
            return id;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getStore_info() {
            return store_info;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_ower() {
            return store_ower;
        }

        public int getStore_status() {
            return store_status;
        }

        public String getStore_telephone() {
            return store_telephone;
        }

        public int getSc_id() {
            return sc_id;
        }

        /**
         * Reads 0 both when the count is zero and when it was never set.
         */
        public int getFavorite_count() {
            return favorite_count;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartMoney() {
            return startMoney;
        }

        public int getSequence() {
            return sequence;
        }

        public String getArrived_time() {
            return arrived_time;
        }

        /**
         * Callers receive a plain Object and must cast it to whatever type was set.
         */
        public Object getStore_type() {
            return store_type;
        }

        public String getCarriage() {
            return carriage;
        }

        public String getAllCell() {
            return allCell;
        }

        public String getAuto_receive() {
            return auto_receive;
        }

        public String getStore_color() {
            return store_color;
        }

        public String getChargebackcount() {
            return chargebackcount;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getServiceArea() {
            return serviceArea;
        }

        public String getBuyer_attention() {
            return buyer_attention;
        }

        public String getDelivery_name() {
            return delivery_name;
        }

        public String getDelivery_tel() {
            return delivery_tel;
        }

        public int getSite_id() {
            return site_id;
        }

        public String getMoney() {
            return money;
        }

        public String getMoney_overtime() {
            return money_overtime;
        }

        /**
         * Returns the whole String as set; no list is built from it here.
         */
        public String getImg_urls() {
            return img_urls;
        }

        public String getOpen() {
            return open;
        }

        public String getOnlinepay() {
            return onlinepay;
        }

        public String getOutlinepay() {
            return outlinepay;
        }

        /**
         * Returns 0 when setUserId was never called.
         */
        public int getUserId() {
            return userId;
        }

    }

    /**
     * Prices use three types: goods_price is an int, store_price a String and goods_current_price
     * a double, so comparing them needs conversion first.
     */
    public class GoodsEntity {

        private int id;

        private String goods_details;
        /**
         * An int count, while inventory_threshold is a String, so comparing the two means parsing
         * the threshold.
         */
        private int goods_inventory;
        private String goods_name;
        /**
         * Holds whole numbers only, unlike goods_current_price.
         */
        private int goods_price;
        private int goods_salenum;
        private String store_price;
        private int gc_id;
        private int goods_main_photo_id;
        private int goods_store_id;
        /**
         * A double, so decimal amounts are held in binary floating point and may not be exact.
         */
        private double goods_current_price;
        private int mail_trans_fee;
        private int spot_futures;
        private String price_type;
        private int recommend_index;
        private String isGlobalPurchase;
        private String bar_code;
        private int goods_limit;
        private String inventory_threshold;
        private String gc_name;
        private String goods_status;
        /**
         * Null until setImg_urls runs; the list object passed in is the one kept.
         */
        private List<String> img_urls;

        public void setId(int id) {
            this.id = id;
        }

        public void setGoods_details(String goods_details) {
            this.goods_details = goods_details;
        }

        /**
         * Accepts any int, negative values included; no bounds are checked.
         */
        public void setGoods_inventory(int goods_inventory) {
            this.goods_inventory = goods_inventory;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        /**
         * Takes an int, so a caller holding a decimal price must round it before calling.
         */
        public void setGoods_price(int goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_salenum(int goods_salenum) {
            this.goods_salenum = goods_salenum;
        }

        public void setStore_price(String store_price) {
            this.store_price = store_price;
        }

        public void setGc_id(int gc_id) {
            this.gc_id = gc_id;
        }

        public void setGoods_main_photo_id(int goods_main_photo_id) {
            this.goods_main_photo_id = goods_main_photo_id;
        }

        public void setGoods_store_id(int goods_store_id) {
            this.goods_store_id = goods_store_id;
        }

        public void setGoods_current_price(double goods_current_price) {
            this.goods_current_price = goods_current_price;
        }

        public void setMail_trans_fee(int mail_trans_fee) {
            this.mail_trans_fee = mail_trans_fee;
        }

        public void setSpot_futures(int spot_futures) {
            this.spot_futures = spot_futures;
        }

        public void setPrice_type(String price_type) {
            this.price_type = price_type;
        }

        public void setRecommend_index(int recommend_index) {
            this.recommend_index = recommend_index;
        }

        public void setIsGlobalPurchase(String isGlobalPurchase) {
            this.isGlobalPurchase = isGlobalPurchase;
        }

        public void setBar_code(String bar_code) {
            this.bar_code = bar_code;
        }

        /**
         * Stores any int, including 0 and negatives, with no check.
         */
        public void setGoods_limit(int goods_limit) {
            this.goods_limit = goods_limit;
        }

        public void setInventory_threshold(String inventory_threshold) {
            this.inventory_threshold = inventory_threshold;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }

        /**
         * Returns the String as set, or null before setGoods_status has run.
         */
        public String getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through getImg_urls.
         */
        public void setImg_urls(List<String> img_urls) {
            this.img_urls = img_urls;
        }

        public int getId() {
            return id;
        }

        public String getGoods_details() {
            return goods_details;
        }

        /**
         * Reads 0 both for an empty stock and for a value never set.
         */
        public int getGoods_inventory() {
            return goods_inventory;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getGoods_price() {
            return goods_price;
        }

        public int getGoods_salenum() {
            return goods_salenum;
        }

        public String getStore_price() {
            return store_price;
        }

        public int getGc_id() {
            return gc_id;
        }

        public int getGoods_main_photo_id() {
            return goods_main_photo_id;
        }

        public int getGoods_store_id() {
            return goods_store_id;
        }

        /**
         * Returns 0.0 until setGoods_current_price has run.
         */
        public double getGoods_current_price() {
            return goods_current_price;
        }

        public int getMail_trans_fee() {
            return mail_trans_fee;
        }

        public int getSpot_futures() {
            return spot_futures;
        }

        public String getPrice_type() {
            return price_type;
        }

        public int getRecommend_index() {
            return recommend_index;
        }

        public String getIsGlobalPurchase() {
            return isGlobalPurchase;
        }

        public String getBar_code() {
            return bar_code;
        }

        public int getGoods_limit() {
            return goods_limit;
        }

        /**
         * A String, so compare it with getGoods_inventory only after parsing.
         */
        public String getInventory_threshold() {
            return inventory_threshold;
        }

        public String getGc_name() {
            return gc_name;
        }

        /**
         * Returns the stored list, not a copy, or null when none was set; edits by the caller
         * change this entity.
         */
        public List<String> getImg_urls() {
            return img_urls;
        }

    }

}
