/*
 * Groups four lists that make up one purchase listing: stores, goods, spot/futures entries and
 * goods types. Each list reference is stored and returned as given, so a list altered after being
 * set is seen by every reader. A list is null if it was never set.
 */
package com.belsavex.ehome.entity.eshop;

import java.util.List;

public class GlobalPurchaseData {
    private List<GlobalPurchaseStore> store;
    private List<GlobalPurchaseGoods> goods;
    private List<GlobalPurchaseSpotFutures> spotFutures;
    private List<GlobalPurchaseGoodsType> goodsType;

    public GlobalPurchaseData() {
    }


    /**
     * Arguments go to the fields in declaration order. Because each List has its own element type,
     * passing two in swapped positions is a compile error.
     */
    public GlobalPurchaseData(List<GlobalPurchaseStore> store, List<GlobalPurchaseGoods> goods, List<GlobalPurchaseSpotFutures> spotFutures, List<GlobalPurchaseGoodsType> goodsType) {
        this.store = store;
        this.goods = goods;
        this.spotFutures = spotFutures;
        this.goodsType = goodsType;
    }

    public List<GlobalPurchaseStore> getStore() {
        return store;
    }

    public void setStore(List<GlobalPurchaseStore> store) {
        this.store = store;
    }

    public List<GlobalPurchaseGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<GlobalPurchaseGoods> goods) {
        this.goods = goods;
    }

    public List<GlobalPurchaseSpotFutures> getSpotFutures() {
        return spotFutures;
    }

    public void setSpotFutures(List<GlobalPurchaseSpotFutures> spotFutures) {
        this.spotFutures = spotFutures;
    }

    public List<GlobalPurchaseGoodsType> getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(List<GlobalPurchaseGoodsType> goodsType) {
        this.goodsType = goodsType;
    }
}
