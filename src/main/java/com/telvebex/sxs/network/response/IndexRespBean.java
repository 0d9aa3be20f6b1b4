/*
 * One page of orders plus the total page count, used by both the home list and the order history.
 */
package com.telvebex.sxs.network.response;

import java.util.List;

public class IndexRespBean {
    private List<OrderList> orderList;
    private int totalPage;

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
