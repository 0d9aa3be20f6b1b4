/*
 * Declares sign-up as three calls, sendCode, checkCode and register, each carried by a
 * RegisterReqBean in the Model and answered by its own View success callback. The first two only
 * need a BaseRespBean, while register expects a LoginRespBean. A failure at any step can reach the
 * View through postError with a numeric code and a message.
 */
package com.telvebex.sxs.contract;

import com.telvebex.sxs.base.mvp.BaseModel;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.RegisterReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public interface RegisterContract {
    interface View {
        void sendCodeSuccess();

        void checkCodeSuccess();

        void registerSuccess();

        void postError(int code, String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void sendCode(String phone);

        public abstract void checkCode(String phone, String verCode);

        public abstract void register(String phone, String verCode, String password);
    }

    abstract class Model extends BaseModel {

        public abstract void sendCode(RegisterReqBean reqBean, MyObserver<BaseRespBean> callback);

        public abstract void checkCode(RegisterReqBean reqBean, MyObserver<BaseRespBean> callback);

        public abstract void register(RegisterReqBean reqBean, MyObserver<LoginRespBean> callback);
    }
}
