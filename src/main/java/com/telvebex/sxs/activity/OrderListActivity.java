/*
 * Lists the orders for an stime–etime range that comes in the launching Intent, loading one page
 * at a time through the presenter. pageNum is the shared cursor: onRefresh() sets it to 0,
 * onLoadMore() advances it, and the reply arrives in listSuccess() or listError(). Both callbacks
 * read the same pageNum to decide whether to replace or append rows, or to step the page back.
 * Scrolling to the very bottom also starts load-more, and the first page is requested as soon as
 * the UI is set up.
 */
package com.telvebex.sxs.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telvebex.sxs.R;
import com.telvebex.sxs.adapter.HomeAdapter;
import com.telvebex.sxs.base.BaseActivity;
import com.telvebex.sxs.contract.OrderListContract;
import com.telvebex.sxs.network.response.IndexRespBean;
import com.telvebex.sxs.network.response.OrderList;
import com.telvebex.sxs.presenter.OrderListPresenterImpl;
import com.telvebex.sxs.widget.RecyclerViewEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：stime到etime之间接的订单，下拉刷新，上拉加载更多
 */
public class OrderListActivity extends BaseActivity<OrderListContract.View, OrderListContract.Presenter> implements OrderListContract.View,
        OnRefreshListener, OnLoadMoreListener {
    private static final String KEY_STIME = "stime";
    private static final String KEY_ETIME = "etime";

    SwipeToLoadLayout swipeToLoadLayout;
    List<OrderList> mList = new ArrayList<>();
    HomeAdapter mAdapter;
    /**
     * Zero-based index of the page most recently requested. listSuccess() and listError() assume
     * it still matches the request that is now answering.
     */
    int pageNum;
    String stime;
    String etime;

    /**
     * Launch entry point. Both bounds are stored as Intent extras and read back unchanged in
     * initUiAndListener(); an absent extra reads back as null.
     */
    public static void start(Context context, String stime, String etime) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(KEY_STIME, stime);
        intent.putExtra(KEY_ETIME, etime);
        context.startActivity(intent);
    }

    @Override
    public int initContentView() {
        return R.layout.layout_swipe_list;
    }

    @Override
    public void initUiAndListener() {
        stime = getIntent().getStringExtra(KEY_STIME);
        etime = getIntent().getStringExtra(KEY_ETIME);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        RecyclerViewEmpty recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setEmptyView(findViewById(R.id.iv_empty));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An idle state with canScrollVertically(1) false means the list has stopped at
                // its very bottom, so load-more is started without the user pulling up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        // Calls onRefresh() directly, so page 0 is requested as soon as the screen opens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        presenter.getList(pageNum, stime, etime);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        presenter.getList(pageNum, stime, etime);
    }

    @Override
    public void listSuccess(IndexRespBean data) {
        // Page 0 means a refresh, so the old rows are cleared first. Later pages are appended
        // after the rows already shown.
        if (pageNum == 0) {
            mList.clear();
        }
        mList.addAll(data.getOrderList());
        mAdapter.notifyDataSetChanged();
        // Load-more stays enabled only while another page exists. For example, with totalPage 3:
        // after page 1 the check is 2 < 3, so it stays enabled; after page 2 it is 3 < 3, so it is
        // disabled.
        swipeToLoadLayout.setLoadMoreEnabled(pageNum + 1 < data.getTotalPage());
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void listError() {
        // A failed load-more moves pageNum back, so the next attempt asks for the same page again.
        // A failed refresh leaves it at 0.
        if (pageNum > 0) {
            pageNum--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public OrderListContract.View createView() {
        return this;
    }

    @Override
    public OrderListContract.Presenter createPresenter() {
        return new OrderListPresenterImpl(context);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return true;
    }
}
