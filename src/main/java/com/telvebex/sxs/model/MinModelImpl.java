/*
 * Fetches the profile data through BaseModel's server and scheduler setup, replying to the
 * callback on the main thread.
 */
package com.telvebex.sxs.model;

import android.content.Context;

import com.telvebex.sxs.contract.MinContract;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.BaseReqBean;
import com.telvebex.sxs.network.response.MinRespBean;

public class MinModelImpl extends MinContract.Model {

    public MinModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getData(BaseReqBean reqBean, MyObserver<MinRespBean> callback) {
        subscribe(httpServer().min(reqBean), callback);
    }
}
