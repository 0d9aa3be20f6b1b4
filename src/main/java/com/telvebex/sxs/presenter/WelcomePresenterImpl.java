/*
 * Welcome-screen presenter that fetches the guide-page picture list through WelcomeModelImpl and
 * hands the payload to the view. Failures are dropped without a callback.
 */
package com.telvebex.sxs.presenter;

import android.content.Context;

import com.telvebex.sxs.contract.WelcomeContract;
import com.telvebex.sxs.model.WelcomeModelImpl;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.response.PagerResBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public class WelcomePresenterImpl extends WelcomeContract.Presenter {
    private final Context context;
    private final WelcomeContract.Model model;

    public WelcomePresenterImpl(Context context) {
        this.context = context;
        model = new WelcomeModelImpl(context);
    }

    @Override
    public void getList() {
        model.getList(new MyObserver<PagerResBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<PagerResBean> t) {
                // The payload may hold a null list; PagerResBean.getListSize reports that case as
                // 0.
                view.listSuccess(t.getData());
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        });
    }
}
