/*
 * Fragment counterpart of BaseActivity that spreads its setup over the lifecycle callbacks.
 * Context is stored in onAttach, the presenter is created and attached in onCreate, the layout is
 * inflated and bound in onCreateView, and initUiAndListener() runs in onViewCreated. Bindings are
 * undone in onDestroyView, but the presenter stays attached until onDestroy, so it outlives a view
 * that is destroyed and rebuilt.
 */
package com.telvebex.sxs.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvebex.sxs.base.mvp.BasePresenter;

/**
 * Fragment基类：onCreate创建Presenter，onCreateView设置布局、绑定控件，onViewCreated初始化
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment implements View.OnClickListener {
    protected Context context;
    protected P presenter;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so context is already set when subclasses pass it to their
        // presenter, as MinFragment does.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUiAndListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are cleared together with the view. The next onCreateView binds again to the
        // new view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Empty default, so subclasses override it only when they register this fragment as a click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }

    public abstract int initContentView();

    public abstract void initUiAndListener();

    public abstract V createView();

    public abstract P createPresenter();
}
