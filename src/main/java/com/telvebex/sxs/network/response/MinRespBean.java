/*
 * Profile payload with the user's phone number and an order count.
 */
package com.telvebex.sxs.network.response;

public class MinRespBean {
    private String phone;
    private int orderCount;

    public String getPhone() {
        return phone;
    }

    public int getOrderCount() {
        return orderCount;
    }
}
