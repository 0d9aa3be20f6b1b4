/*
 * Sends the login request through BaseModel's token-bearing server and delivers the LoginRespBean
 * to the callback on the main thread.
 */
package com.telvebex.sxs.model;

import android.content.Context;

import com.telvebex.sxs.contract.LoginContract;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.LoginReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;

public class LoginModelImpl extends LoginContract.Model {

    public LoginModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void login(LoginReqBean reqBean, MyObserver<LoginRespBean> callback) {
        subscribe(httpServer().login(reqBean), callback);
    }
}
