/*
 * Template base for activities. onCreate runs the subclass hooks in a fixed order and onDestroy
 * undoes them. Subclasses provide the layout id, the presenter and its view, and the status-bar
 * choices. Each instance is listed in ScreenManager from onCreate until onDestroy, so it can be
 * closed from there.
 */
package com.telvebex.sxs.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvebex.sxs.R;
import com.telvebex.sxs.base.mvp.BasePresenter;
import com.telvebex.sxs.manager.ScreenManager;

/**
 * 页面基类：设置布局、绑定控件、创建Presenter（可为null）后初始化页面
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    protected Context context;
    protected P presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with popActivity() in onDestroy, which keeps ScreenManager's list limited to
        // activities that have not been destroyed.
        ScreenManager.getScreenManager().pushActivity(this);
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isApplyStatusBarColor()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.font_default));
        }
        setContentView(initContentView());
        // Binding must come after setContentView(), because the views it looks up exist only once
        // the layout has been inflated.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            // The presenter is attached before initUiAndListener() runs, so subclasses can already
            // call presenter there, as OrderListActivity does to load its first page.
            presenter.attachView(createView());
        }
        initUiAndListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Releases the binding's references to this activity's views.
        unbinder.unbind();
        ScreenManager.getScreenManager().popActivity(this);
    }

    public abstract int initContentView();

    public abstract void initUiAndListener();

    public abstract V createView();

    public abstract P createPresenter();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected abstract boolean isApplyStatusBarColor();
}
