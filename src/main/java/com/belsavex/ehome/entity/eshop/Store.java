/*
 * Holds one store's settings as six String fields: id, startMoney, carriage, telephone, info text
 * and user id. Values are stored as given by the constructor or the setters. startMoney and
 * carriage are text, so any comparison or sum with an order amount needs the caller to parse them
 * first.
 */
package com.belsavex.ehome.entity.eshop;

public class Store {
    private String id;
    private String startMoney;
    private String carriage;
    private String store_telephone;
    private String store_info;
    private String userId;

    public Store() {
    }

    /**
     * Arguments follow field declaration order, with userId last. All six are String, so swapped
     * values compile unnoticed.
     */
    public Store(String id, String startMoney, String carriage, String store_telephone, String store_info, String userId) {
        this.id = id;
        this.startMoney = startMoney;
        this.carriage = carriage;
        this.store_telephone = store_telephone;
        this.store_info = store_info;
        this.userId=userId;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(String startMoney) {
        this.startMoney = startMoney;
    }

    /**
     * Returned unparsed. It is null when never set, and the caller decides how to treat that.
     */
    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getStore_telephone() {
        return store_telephone;
    }

    public void setStore_telephone(String store_telephone) {
        this.store_telephone = store_telephone;
    }

    public String getStore_info() {
        return store_info;
    }

    public void setStore_info(String store_info) {
        this.store_info = store_info;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
