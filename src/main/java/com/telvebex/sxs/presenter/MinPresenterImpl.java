/*
 * Profile presenter that requests the phone number and order count with an empty body and passes
 * the payload unchanged to the view's dataSuccess. Failure is ignored, so the view keeps whatever
 * it showed before.
 */
package com.telvebex.sxs.presenter;

import android.content.Context;

import com.telvebex.sxs.contract.MinContract;
import com.telvebex.sxs.model.MinModelImpl;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.BaseReqBean;
import com.telvebex.sxs.network.response.MinRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public class MinPresenterImpl extends MinContract.Presenter {
    private final Context context;
    private final MinContract.Model model;

    public MinPresenterImpl(Context context) {
        this.context = context;
        model = new MinModelImpl(context);
    }

    @Override
    public void getData() {
        // BaseReqBean is used because this request takes no parameters.
        model.getData(new BaseReqBean(), new MyObserver<MinRespBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<MinRespBean> t) {
                view.dataSuccess(t.getData());
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        });
    }
}
