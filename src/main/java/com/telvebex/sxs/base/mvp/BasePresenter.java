/*
 * Holds the view from attachView() until detachView(), after which view is null.
 */
package com.telvebex.sxs.base.mvp;

/**
 * Presenter持有View：页面创建时attachView，销毁时detachView
 */
public abstract class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
