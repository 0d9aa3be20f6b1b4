/*
 * Model for the welcome screen: it keeps the context and asks the server for the guide-page
 * picture list, passing the result to the caller's observer.
 */
package com.telvebex.sxs.model;

import android.content.Context;

import com.telvebex.sxs.contract.WelcomeContract;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.response.PagerResBean;

public class WelcomeModelImpl extends WelcomeContract.Model {

    public WelcomeModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getList(MyObserver<PagerResBean> callback) {
        subscribe(httpServer().pagerList(), callback);
    }
}
