/*
 * Declares one file upload: the Presenter and the Model both take a file path, the Model reports
 * an UploadResulte to a MyObserver, and the View's upLoadSuccess gets a path string back.
 */
package com.telvebex.sxs.contract;

import com.telvebex.sxs.base.mvp.BaseModel;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.response.UploadResulte;

public interface WebViewContract {
    interface View {
        void upLoadSuccess(String filePath);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void upLoad(String filePath);
    }

    abstract class Model extends BaseModel {
        public abstract void upload(String filePath, MyObserver<UploadResulte> callback);
    }
}
