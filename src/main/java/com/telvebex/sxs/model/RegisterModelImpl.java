/*
 * Three separate registration requests, send code, check code and register, each using a
 * RegisterReqBean and BaseModel's server. The model keeps no state between them; RegisterActivity
 * chains the check and the register calls.
 */
package com.telvebex.sxs.model;

import android.content.Context;

import com.telvebex.sxs.contract.RegisterContract;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.RegisterReqBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public class RegisterModelImpl extends RegisterContract.Model {

    public RegisterModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void sendCode(RegisterReqBean reqBean, MyObserver<BaseRespBean> callback) {
        subscribe(httpServer().sendCode(reqBean), callback);
    }

    @Override
    public void checkCode(RegisterReqBean reqBean, MyObserver<BaseRespBean> callback) {
        subscribe(httpServer().checkCode(reqBean), callback);
    }

    @Override
    public void register(RegisterReqBean reqBean, MyObserver<LoginRespBean> callback) {
        subscribe(httpServer().register(reqBean), callback);
    }
}
