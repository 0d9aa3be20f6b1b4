/*
 * Shared base for models. Each request goes through a server built with the token saved for the
 * current user, and each response is delivered to its callback on the main thread.
 */
package com.telvebex.sxs.base.mvp;

import android.content.Context;

import com.telvebex.sxs.network.HttpServer;
import com.telvebex.sxs.network.MyObserver;
import com.telvebex.sxs.network.NetWorkManager;
import com.telvebex.sxs.tools.SPUserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Model：带当前用户token请求接口，io线程请求，主线程回调
 */
public abstract class BaseModel {
    /**
     * Set by each subclass constructor. It must be set before httpServer() runs, because that call
     * reads the token through it.
     */
    protected Context context;

    protected HttpServer httpServer() {
        // The token is read again on every call, so a token saved after login is used by the next
        // request.
        return NetWorkManager.getHttpServer(SPUserInfo.getToken(context));
    }

    @SuppressWarnings("unchecked")
    protected <T> void subscribe(Observable observable, MyObserver<T> callback) {
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // callbacks can update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
