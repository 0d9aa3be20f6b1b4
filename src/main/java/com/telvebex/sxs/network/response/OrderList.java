/*
 * Read-only order entry with an id, an address and a distance, used as the items of an order page.
 */
package com.telvebex.sxs.network.response;

/**
 * 订单：distance为离当前坐标的公里数
 */
public class OrderList {
    private String orerId;
    private String address;
    private double distance;

    public String getOrerId() {
        return orerId;
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }
}
