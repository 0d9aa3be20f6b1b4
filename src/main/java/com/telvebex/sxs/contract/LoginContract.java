/*
 * Declares the login flow: the Presenter takes a phone number and password, the Model sends a
 * LoginReqBean and reports a LoginRespBean to a MyObserver, and the View only needs startMain to
 * move on.
 */
package com.telvebex.sxs.contract;

import com.telvebex.sxs.base.mvp.BaseModel;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.LoginReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;

public interface LoginContract {
    interface View {
        void startMain();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getData(String phone, String password);
    }

    abstract class Model extends BaseModel {
        public abstract void login(LoginReqBean reqBean, MyObserver<LoginRespBean> callback);
    }
}
