/*
 * Order history presenter. It pages through orders filtered by a start and end time, reusing
 * IndexReqBean without coordinates, and reports either the page or an error to the view.
 */
package com.telvebex.sxs.presenter;

import android.content.Context;

import com.telvebex.sxs.contract.OrderListContract;
import com.telvebex.sxs.model.OrderListModelImpl;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.IndexReqBean;
import com.telvebex.sxs.network.response.IndexRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public class OrderListPresenterImpl extends OrderListContract.Presenter {
    private final Context context;
    private final OrderListContract.Model model;

    public OrderListPresenterImpl(Context context) {
        this.context = context;
        model = new OrderListModelImpl(context);
    }

    @Override
    public void getList(int pageNum, String stime, String etime) {
        // Longitude and latitude stay at 0.0 here; only the page and time range are set, unlike
        // the home list.
        IndexReqBean reqBean = new IndexReqBean();
        reqBean.setPageNum(pageNum);
        reqBean.setStime(stime);
        reqBean.setEtime(etime);
        model.orderList(reqBean, new MyObserver<IndexRespBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<IndexRespBean> t) {
                view.listSuccess(t.getData());
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
                // Failure is forwarded, so the view can handle a page that failed to load.
                view.listError();
            }
        });
    }
}
