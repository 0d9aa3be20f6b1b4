/*
 * Login presenter. It sends the phone and password through LoginModelImpl and, on success, stores
 * the returned token and user id before telling the view to open the main screen. Failures are
 * swallowed, so the view gets no callback for them.
 */
package com.telvebex.sxs.presenter;

import android.content.Context;

import com.telvebex.sxs.contract.LoginContract;
import com.telvebex.sxs.model.LoginModelImpl;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.LoginReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;
import com.telvebex.sxs.tools.SPUserInfo;

public class LoginPresenterImpl extends LoginContract.Presenter {
    private final Context context;
    private final LoginContract.Model model;

    public LoginPresenterImpl(Context context) {
        this.context = context;
        model = new LoginModelImpl(context);
    }

    /**
     * 登录成功后保存token，进入主页
     */
    @Override
    public void getData(String phone, String password) {
        model.login(new LoginReqBean(phone, password), new MyObserver<LoginRespBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<LoginRespBean> t) {
                // The save runs before startMain, so the token is already in the preferences when
                // the main screen starts.
                SPUserInfo.saveUser(context, t.getData().getToken(), t.getData().getUserId());
                view.startMain();
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        });
    }
}
