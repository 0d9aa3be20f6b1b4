/*
 * Profile tab that asks the presenter for its data as soon as its view exists. It writes the
 * returned phone number and order count into two text views.
 */
package com.telvebex.sxs.fragment;

import android.widget.TextView;

import com.telvebex.sxs.R;
import com.telvebex.sxs.base.BaseFragment;
import com.telvebex.sxs.contract.MinContract;
import com.telvebex.sxs.network.response.MinRespBean;
import com.telvebex.sxs.presenter.MinPresenterImpl;

/**
 * 个人中心：显示userCenter/min返回的手机号和接单数
 */
public class MinFragment extends BaseFragment<MinContract.View, MinContract.Presenter> implements MinContract.View {

    public static MinFragment newInstance() {
        return new MinFragment();
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_min;
    }

    @Override
    public void initUiAndListener() {
        // presenter is already attached here, because BaseFragment creates it in onCreate, before
        // the view is built.
        presenter.getData();
    }

    /**
     * Looks up the views through requireView() on each call; that method throws
     * IllegalStateException when the fragment has no view.
     */
    @Override
    public void dataSuccess(MinRespBean data) {
        ((TextView) requireView().findViewById(R.id.tv_phone)).setText(data.getPhone());
        ((TextView) requireView().findViewById(R.id.tv_order_count)).setText("已接订单：" + data.getOrderCount());
    }

    @Override
    public MinContract.View createView() {
        return this;
    }

    @Override
    public MinContract.Presenter createPresenter() {
        return new MinPresenterImpl(context);
    }
}
