/*
 * Holds two string values, orderPoint and redEnvPoint, with plain getters and setters; no
 * constructor is declared, so both start null.
 */
package com.belsavex.ehome.entity.mine;

public class MineRedPoint {

    private String orderPoint;
    private String redEnvPoint;

    public String getOrderPoint() {
        return orderPoint;
    }

    public void setOrderPoint(String orderStatus) {
        this.orderPoint = orderStatus;
    }

    public String getRedEnvPoint() {
        return redEnvPoint;
    }

    public void setRedEnvPoint(String redEnvPoint) {
        this.redEnvPoint = redEnvPoint;
    }
}
