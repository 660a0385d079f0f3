/*
 * Describes one goods entry in a purchase listing with ten String fields: id, name, price, spot
 * flag, two image URLs, and the goods_salenum, goods_inventory, price_type and goods_recommend
 * values. Nothing is parsed or checked. The accessors mirror the field spellings exactly, as with
 * getGoodsId beside getGoods_name, so code that maps by property name must use those spellings.
 */
package com.belsavex.ehome.entity.eshop;

public class GlobalPurchaseGoods {
    private String goodsId;//商品id
    private String goods_name;//商品名
    private String store_price;//价格
    private String goods_salenum;
    /**
     * Kept as text. Which strings count as yes is not defined here, so producer and reader must
     * agree on the values.
     */
    private String spotFutures;//是否现货
    private String goods_inventory;
    private String price_type;
    private String goods_recommend;

    public String getGoods_inventory() {
        return goods_inventory;
    }

    public void setGoods_inventory(String goods_inventory) {
        this.goods_inventory = goods_inventory;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public String getGoods_recommend() {
        return goods_recommend;
    }

    public void setGoods_recommend(String goods_recommend) {
        this.goods_recommend = goods_recommend;
    }

    /**
     * Declared after the first accessors but handled like the other fields; the constructor fills
     * it sixth.
     */
    private String storeUrl; //商店图片
    private String goodsUrl; //商品图片

    public GlobalPurchaseGoods() {
    }

    /**
     * Parameter order differs from field order: the two image URLs come sixth and seventh, before
     * goods_inventory, price_type and goods_recommend. For example, new GlobalPurchaseGoods(id,
     * name, price, salenum, spot, a, b, c, d, e) stores a in storeUrl and c in goods_inventory.
     * Since all ten are String, a swap compiles without warning.
     */
    public GlobalPurchaseGoods(String goodsId, String goods_name, String store_price, String goods_salenum, String spotFutures, String storeUrl, String goodsUrl, String goods_inventory, String price_type, String goods_recommend) {
        this.goodsId = goodsId;
        this.goods_name = goods_name;
        this.store_price = store_price;
        this.goods_salenum = goods_salenum;
        this.spotFutures = spotFutures;
        this.storeUrl = storeUrl;
        this.goodsUrl = goodsUrl;
        this.goods_inventory = goods_inventory;
        this.price_type = price_type;
        this.goods_recommend = goods_recommend;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getStore_price() {
        return store_price;
    }

    public void setStore_price(String store_price) {
        this.store_price = store_price;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getSpotFutures() {
        return spotFutures;
    }

    public void setSpotFutures(String spotFutures) {
        this.spotFutures = spotFutures;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }
}
