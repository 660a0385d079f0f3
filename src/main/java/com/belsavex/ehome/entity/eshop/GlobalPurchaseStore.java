/*
 * Holds one store's id, name, user id and image URL as String values. They are set through the
 * four-argument constructor in that order or through the setters. The no-argument constructor
 * leaves all four null, and nothing is validated.
 */
package com.belsavex.ehome.entity.eshop;

public class GlobalPurchaseStore {
    private String storeId;
    private String store_name;
    private String userId;
    private String img_url;

    public GlobalPurchaseStore() {
    }

    /**
     * All four parameters are String, so swapped arguments compile and land in the wrong fields.
     * storeId comes first and img_url last.
     */
    public GlobalPurchaseStore(String storeId, String store_name, String userId, String img_url) {
        this.storeId = storeId;
        this.store_name = store_name;
        this.userId = userId;
        this.img_url = img_url;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
