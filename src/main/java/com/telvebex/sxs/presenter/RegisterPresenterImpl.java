/*
 * Registration presenter for a three-step flow: send a verification code, check it, then register
 * with the password. Each step builds a RegisterReqBean with only the fields it needs. Each step
 * also uses ErrorObserver, which sends every failure's code and message to the view's postError. A
 * successful registration saves the token and user id, just as login does.
 */
package com.telvebex.sxs.presenter;

import android.content.Context;

import com.telvebex.sxs.contract.RegisterContract;
import com.telvebex.sxs.model.RegisterModelImpl;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.RegisterReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;
import com.telvebex.sxs.tools.SPUserInfo;

public class RegisterPresenterImpl extends RegisterContract.Presenter {
    private final Context context;
    private final RegisterContract.Model model;

    public RegisterPresenterImpl(Context context) {
        this.context = context;
        model = new RegisterModelImpl(context);
    }

    @Override
    public void sendCode(String phone) {
        // Only the phone is sent; verCode and password stay null at this step.
        model.sendCode(new RegisterReqBean(phone, null, null), new ErrorObserver<BaseRespBean>() {
            @Override
            protected void onSuccess(BaseRespBean<BaseRespBean> t) {
                view.sendCodeSuccess();
            }
        });
    }

    @Override
    public void checkCode(String phone, String verCode) {
        model.checkCode(new RegisterReqBean(phone, verCode, null), new ErrorObserver<BaseRespBean>() {
            @Override
            protected void onSuccess(BaseRespBean<BaseRespBean> t) {
                view.checkCodeSuccess();
            }
        });
    }

    /**
     * 注册成功后保存token
     */
    @Override
    public void register(String phone, String verCode, String password) {
        model.register(new RegisterReqBean(phone, verCode, password), new ErrorObserver<LoginRespBean>() {
            @Override
            protected void onSuccess(BaseRespBean<LoginRespBean> t) {
                // The save runs before registerSuccess, so the stored session exists when the view
                // reacts.
                SPUserInfo.saveUser(context, t.getData().getToken(), t.getData().getUserId());
                view.registerSuccess();
            }
        });
    }

    /**
     * 失败时交给页面的postError
     */
    private abstract class ErrorObserver<T> extends MyObserver<T> {
        ErrorObserver() {
            super(context);
        }

        @Override
        protected void onFailure(Throwable e, String errorMsg, int code) {
            view.postError(code, errorMsg);
        }
    }
}
