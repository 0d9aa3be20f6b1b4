/*
 * Home-screen presenter. It builds request objects, hands each one with an anonymous MyObserver to
 * IndexModelImpl, and forwards each successful payload to the view. Banners, the order page, the
 * location upload and the version check are independent calls. They share only the context and the
 * model created in the constructor. Only the order list reports failure to the view; the other
 * calls ignore failures.
 */
package com.telvebex.sxs.presenter;

import android.content.Context;

import com.telvebex.sxs.contract.IndexContract;
import com.telvebex.sxs.model.IndexModelImpl;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.AppVersionReqBean;
import com.telvebex.sxs.network.request.BaseReqBean;
import com.telvebex.sxs.network.request.IndexReqBean;
import com.telvebex.sxs.network.request.UpLocationReqBean;
import com.telvebex.sxs.network.response.AppVersionResBean;
import com.telvebex.sxs.network.response.BannerRespBean;
import com.telvebex.sxs.network.response.IndexRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public class IndexPresenterImpl extends IndexContract.Presenter {
    private final Context context;
    private final IndexContract.Model model;

    public IndexPresenterImpl(Context context) {
        this.context = context;
        model = new IndexModelImpl(context);
    }

    @Override
    public void getBanner() {
        // BaseReqBean carries no parameters, because the banner list needs none.
        model.bannerList(new BaseReqBean(), new MyObserver<BannerRespBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<BannerRespBean> t) {
                view.bannerSuccess(t.getData());
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        });
    }

    @Override
    public void getList(int pageNum, double longitude, double latitude) {
        IndexReqBean reqBean = new IndexReqBean();
        reqBean.setPageNum(pageNum);
        reqBean.setLongitude(longitude);
        reqBean.setLatitude(latitude);
        // Failure is reported through listError so the view can react. Success passes the page on
        // unchanged, including totalPage.
        model.index(reqBean, new MyObserver<IndexRespBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<IndexRespBean> t) {
                view.listSuccess(t.getData());
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
                view.listError();
            }
        });
    }

    @Override
    public void upLocation(double longitude, double latitude, String addr) {
        // The type argument is BaseRespBean itself, so the data is an untyped envelope. Both
        // outcomes are ignored, which makes this call fire-and-forget.
        model.upLocation(new UpLocationReqBean(longitude, latitude, addr), new MyObserver<BaseRespBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<BaseRespBean> t) {
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        });
    }

    @Override
    public void getAndroidVersion() {
        model.getAndroidVersion(new AppVersionReqBean(), new MyObserver<AppVersionResBean>(context) {
            @Override
            protected void onSuccess(BaseRespBean<AppVersionResBean> t) {
                // Only the version string reaches the view, not the whole payload.
                view.appVersionSuccess(t.getData().getVersion());
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        });
    }
}
