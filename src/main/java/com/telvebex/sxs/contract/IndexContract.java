/*
 * Defines the home screen's three MVP roles: the View gets banner data, a page of orders or a list
 * failure, and a version string; the Presenter takes plain values such as a page number and
 * coordinates; the Model takes request beans and reports each response to a MyObserver. In
 * IndexFragment the View is the fragment itself and the Presenter is IndexPresenterImpl.
 */
package com.telvebex.sxs.contract;

import com.telvebex.sxs.base.mvp.BaseModel;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.request.AppVersionReqBean;
import com.telvebex.sxs.network.request.BaseReqBean;
import com.telvebex.sxs.network.request.IndexReqBean;
import com.telvebex.sxs.network.request.UpLocationReqBean;
import com.telvebex.sxs.network.response.AppVersionResBean;
import com.telvebex.sxs.network.response.BannerRespBean;
import com.telvebex.sxs.network.response.IndexRespBean;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public interface IndexContract {
    interface View {

        void bannerSuccess(BannerRespBean data);

        void listSuccess(IndexRespBean data);

        void listError();

        void appVersionSuccess(String  version);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getBanner();

        /**
         * IndexFragment passes a zero-based page number here, where 0 means a fresh first page.
         */
        public abstract void getList(int pageNum,double longitude,double latitude);

        public abstract void upLocation(double longitude,double latitude,String addr);

        public abstract void getAndroidVersion();
    }

    abstract class Model extends BaseModel {

        public abstract void bannerList(BaseReqBean reqBean, MyObserver<BannerRespBean> callback);

        public abstract void index(IndexReqBean reqBean, MyObserver<IndexRespBean> callback);

        public abstract void upLocation(UpLocationReqBean reqBean, MyObserver<BaseRespBean> callback);

        public abstract void getAndroidVersion(AppVersionReqBean reqBean, MyObserver<AppVersionResBean> observer);
    }
}
