/*
 * Declares a screen with one data call: the Presenter's getData takes no arguments, the Model
 * sends a BaseReqBean and reports a MinRespBean to a MyObserver, and the View receives it in
 * dataSuccess.
 */
package com.telvebex.sxs.contract;

import com.telvebex.sxs.base.mvp.BaseModel;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.BaseReqBean;
import com.telvebex.sxs.network.response.MinRespBean;

public interface MinContract {
    interface View {
        void dataSuccess(MinRespBean data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getData();
    }

    abstract class Model extends BaseModel {
        public abstract void getData(BaseReqBean reqBean, MyObserver<MinRespBean> callback);
    }
}
