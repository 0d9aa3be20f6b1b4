/*
 * Base observer for BaseRespBean streams: it shows a loading dialog on subscription and hides it
 * on the first result or error. It then sends code 0 to onSuccess and any other code to
 * onCodeError. Thrown errors become a toast message and a call to onFailure, except for a
 * token-expired ApiException. That case clears the saved user, pops activities and opens
 * LoginActivity without calling onFailure.
 */
package com.telvebex.sxs.network;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvebex.sxs.activity.LoginActivity;
import com.telvebex.sxs.manager.ScreenManager;
import com.telvebex.sxs.network.response.base.BaseRespBean;
import com.telvebex.sxs.tools.SPUserInfo;
import com.telvebex.sxs.widget.MyDialogUtil;
import com.telvebex.sxs.widget.ToastWidget;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class MyObserver<T> extends DisposableObserver<BaseRespBean<T>> {


    private static final String TAG = "MyObserver";

    protected Context mContext;

    public MyObserver(Context context) {
        mContext = context;
    }

    @Override
    protected void onStart() {
        onRequestStart();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(BaseRespBean<T> baseRespBean) {
        // The dialog is closed before dispatch, so it is gone before the subclass handles the
        // data.
        onRequestEnd();
        if (baseRespBean.getCode() == 0) { /*0 : 网络请求没错且返回成功信息*/
            // Handler exceptions are printed and swallowed here, so they never reach onError.
            try {
                onSuccess(baseRespBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {/*code不为0:错误信息提示*/
            try {
                onCodeError(baseRespBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "onError: " + e.getMessage());
        String strMsg = "";/*错误信息*/
        // Stays 0 unless e is an ApiException, so only a code of 700 can skip onFailure below.
        int code = 0;
        /*不同的异常进行不同的提示*/
        onRequestEnd();
        try {
            if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                strMsg = "请求超时或服务端异常";
            } else if (e instanceof NetworkErrorException) {
                strMsg = "网络无法连接，请检查网络";
            } else if (e instanceof ApiException) {
                strMsg = e.getMessage();
                code = ((ApiException) e).getmErrorCode();
                if (((ApiException) e).isTokenExpried() && mContext != null) {
                        /*登陆信息过期，清空数据*/
                    SPUserInfo.clearUser(mContext);

                    ScreenManager.getScreenManager().popAllActivityExceptOne(null);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            } else {
                strMsg = "服务端异常错误";
            }
            // E.g. an ApiException with code 500 calls onFailure(e, message, 500), a
            // ConnectException calls onFailure with the timeout message and code 0, and code 700
            // calls nothing here.
            if (code != NetWorkManager.TOKEN_EXPRIED) {
                onFailure(e, strMsg, code);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // The toast runs in finally, so it appears even if onFailure throws; on token expiry
            // it shows the message carried by the exception.
            if (mContext != null) {
                ToastWidget.show(mContext, strMsg);
            }
        }
    }

    protected abstract void onSuccess(BaseRespBean<T> t) throws Exception;

    protected abstract void onFailure(Throwable e, String errorMsg, int code) throws Exception;

    /**
     * The default only logs; subclasses override it to react to nonzero codes that arrive through
     * onNext.
     */
    protected void onCodeError(BaseRespBean<T> t) throws Exception {
        Log.w(TAG, "onCodeError: " + t.getCode());
    }

    protected void onRequestStart() {
        showProgressDialog();
    }

    protected void onRequestEnd() {
        closeProgressDialog();
    }


    public void showProgressDialog() {
        if (mContext != null) {
            MyDialogUtil.showLoading(mContext, null);
        }
    }

    public void closeProgressDialog() {
        // Unlike showProgressDialog, this has no context check, so it runs even when mContext is
        // null.
        MyDialogUtil.dismisLoading();
    }

}
