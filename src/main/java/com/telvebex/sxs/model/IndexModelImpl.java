/*
 * Model for four home-screen requests: banners, the index list, location upload and version check.
 * Each is built on BaseModel, so it carries the saved token, runs on the io thread and answers on
 * the main thread. The context passed to the constructor is what BaseModel reads the token
 * through.
 */
package com.telvebex.sxs.model;

import android.content.Context;

import com.telvebex.sxs.contract.IndexContract;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.AppVersionReqBean;
import com.telvebex.sxs.network.request.BaseReqBean;
import com.telvebex.sxs.network.request.IndexReqBean;
import com.telvebex.sxs.network.request.UpLocationReqBean;
import com.telvebex.sxs.network.response.AppVersionResBean;
import com.telvebex.sxs.network.response.BannerRespBean;
import com.telvebex.sxs.network.response.IndexRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public class IndexModelImpl extends IndexContract.Model {

    public IndexModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void bannerList(BaseReqBean reqBean, MyObserver<BannerRespBean> callback) {
        subscribe(httpServer().bannerList(reqBean), callback);
    }

    @Override
    public void index(IndexReqBean reqBean, MyObserver<IndexRespBean> callback) {
        subscribe(httpServer().index(reqBean), callback);
    }

    @Override
    public void upLocation(UpLocationReqBean reqBean, MyObserver<BaseRespBean> callback) {
        subscribe(httpServer().upLocation(reqBean), callback);
    }

    @Override
    public void getAndroidVersion(AppVersionReqBean reqBean, MyObserver<AppVersionResBean> observer) {
        subscribe(httpServer().getVersion(reqBean), observer);
    }
}
