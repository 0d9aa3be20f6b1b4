/*
 * Presenter that uploads a local file by path through WebViewModelImpl and passes the returned URL
 * string to the view. Upload failures are ignored.
 */
package com.telvebex.sxs.presenter;

import android.content.Context;

import com.telvebex.sxs.contract.WebViewContract;
import com.telvebex.sxs.model.WebViewModelImpl;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.response.UploadResulte;
import com.telvebex.sxs.network.response.base.BaseRespBean;

public class WebViewPresenterImpl extends WebViewContract.Presenter {
    private final Context context;
    private final WebViewContract.Model model;

    public WebViewPresenterImpl(Context context) {
        this.context = context;
        model = new WebViewModelImpl(context);
    }

    /**
     * 上传成功后把服务器保存的图片名交给页面
     */
    @Override
    public void upLoad(String filePath) {
        // filePath goes to the model unchanged. Nothing is checked here, so an empty or missing
        // path is left for the model to handle.
        model.upload(filePath, new MyObserver<UploadResulte>(context) {
            @Override
            protected void onSuccess(BaseRespBean<UploadResulte> t) {
                view.upLoadSuccess(t.getData().getUrl());
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg, int code) {
            }
        });
    }
}
