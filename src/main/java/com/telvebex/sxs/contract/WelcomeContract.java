/*
 * Declares the welcome screen's single list call: the Model needs no request bean, only a
 * MyObserver for the PagerResBean, which the View receives in listSuccess.
 */
package com.telvebex.sxs.contract;

import com.telvebex.sxs.base.mvp.BaseModel;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.response.PagerResBean;

public interface WelcomeContract {
    interface View{
        void listSuccess(PagerResBean data);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getList();
    }

    abstract class Model extends BaseModel{
        public abstract void getList(MyObserver<PagerResBean> callback);
    }
}
