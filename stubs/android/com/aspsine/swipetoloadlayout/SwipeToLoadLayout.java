// Stand-in for the SwipeToLoadLayout library's container (not served by the registries): pull-down refresh + load-more state.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private final int touchSlop;
    /** Release distance that triggers a refresh: 64dp, capped at 100px. */
    private final float refreshDistance;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = Math.min(64 * context.getResources().getDisplayMetrics().density, 100f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = null;
        getTarget();
    }

    /** The child with id swipe_target, else the first child; null while there is none. */
    private View getTarget() {
        if (target == null || target.getParent() != this) {
            int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
            View found = id != 0 ? findViewById(id) : null;
            target = found != null ? found : getChildCount() > 0 ? getChildAt(0) : null;
        }
        return target;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** true: enters refreshing and calls onRefresh() once (if refresh is enabled and not already refreshing); false: ends it. */
    public void setRefreshing(boolean refresh) {
        if (!refresh) {
            refreshing = false;
        } else if (refreshEnabled && !refreshing) {
            refreshing = true;
            if (refreshListener != null) refreshListener.onRefresh();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true: enters loading-more and calls onLoadMore() once (if load more is enabled and not already loading); false: ends it. */
    public void setLoadingMore(boolean loadMore) {
        if (!loadMore) {
            loadingMore = false;
        } else if (loadMoreEnabled && !loadingMore) {
            loadingMore = true;
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    private boolean canPull() {
        View t = getTarget();
        return isEnabled() && refreshEnabled && !refreshing && t != null && !t.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dy > touchSlop && canPull()) dragging = true;
                View t = getTarget();
                if (dragging && t != null) t.setTranslationY(Math.max(0f, dy) / 2f);
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                if (getTarget() != null) target.setTranslationY(0f);
                if (wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP && dy > refreshDistance) {
                    setRefreshing(true);
                }
                return wasDragging;
        }
        return dragging;
    }
}
