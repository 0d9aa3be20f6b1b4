/*
 * Requests one page of orders with an IndexReqBean through BaseModel, so the call carries the
 * saved token and the reply reaches the callback on the main thread.
 */
package com.telvebex.sxs.model;

import android.content.Context;

import com.telvebex.sxs.contract.OrderListContract;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.IndexReqBean;
import com.telvebex.sxs.network.response.IndexRespBean;

public class OrderListModelImpl extends OrderListContract.Model {

    public OrderListModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void orderList(IndexReqBean reqBean, MyObserver<IndexRespBean> callback) {
        subscribe(httpServer().orderList(reqBean), callback);
    }
}
