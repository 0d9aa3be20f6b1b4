/*
 * Declares the order list screen, which reuses the home screen's IndexReqBean and IndexRespBean:
 * the Presenter takes a page number plus stime and etime strings, and the View gets either a page
 * or a bare error call.
 */
package com.telvebex.sxs.contract;

import com.telvebex.sxs.base.mvp.BaseModel;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.IndexReqBean;
import com.telvebex.sxs.network.response.IndexRespBean;

public interface OrderListContract {
    interface View {
        void listSuccess(IndexRespBean data);

        void listError();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getList(int pageNum,String  stime,String  etime);
    }

    abstract class Model extends BaseModel {
        public abstract void orderList(IndexReqBean reqBean, MyObserver<IndexRespBean> callback);
    }
}
