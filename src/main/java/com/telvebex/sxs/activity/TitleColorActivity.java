/*
 * Fades a background view behind a title bar as a list scrolls. onCreate fills the RecyclerView
 * with 20 sample rows, starts the background fully opaque and registers a scroll listener. A
 * one-time layout listener then sets the fade distance to the first row's height minus the title
 * bar's height. Each scroll adds dy to a running total, and the alpha becomes that total divided
 * by the fade distance.
 */
package com.telvebex.sxs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.sxs.R;
import com.telvebex.sxs.adapter.MListAdapter;
import com.telvebex.sxs.network.response.SortingRespBean;

import java.util.ArrayList;
import java.util.List;

public class TitleColorActivity extends AppCompatActivity {
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.backGroundView)
    View backGroundView;
    MListAdapter mAdapter;
    LinearLayoutManager manager;
    /**
     * Running sum of vertical scroll deltas in pixels; it rises and falls as the list moves down
     * and up.
     */
    int mDistance = 0;
    /**
     * Distance over which alpha goes from 0 to 1; 255 applies only until the first layout replaces
     * it.
     */
    int maxDistance = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_color);
        ButterKnife.bind(this);
        setSystemBarAlpha(1.0f);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(mOnScrollListener);
        List<SortingRespBean> datas = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            SortingRespBean bean = new SortingRespBean();
            bean.setWarehouseName("aaa");
            datas.add(bean);
        }
        mAdapter = new MListAdapter(datas);
        recyclerView.setAdapter(mAdapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a 600 px first row under a 150 px title gives 450, so 225 px of
                // scrolling yields alpha 0.5. The listener removes itself, so this runs on the
                // first layout only.
                maxDistance = manager.findViewByPosition(0).getHeight() - titleLayout.getHeight();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setSystemBarAlpha(float alpha) {
        backGroundView.setAlpha(alpha);
    }

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mDistance += dy;
            float alpha = mDistance * 1f / maxDistance;
            setSystemBarAlpha(alpha);
        }
    };
}
