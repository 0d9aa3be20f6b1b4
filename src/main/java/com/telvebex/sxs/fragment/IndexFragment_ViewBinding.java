/*
 * Fills IndexFragment's view fields from its root view and connects the search icon to the
 * fragment's onClick(). The search view is looked up only to attach the listener. unbind() sets
 * every bound field to null, clears that listener and releases the fragment; a second call throws.
 */
package com.telvebex.sxs.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.BannerXSX;
import com.telvebex.sxs.R;
import com.telvebex.sxs.widget.RecyclerViewEmpty;
import com.telvebex.sxs.widget.TopBar;

/**
 * Binds IndexFragment's view fields from its layout and routes im_search clicks to onClick().
 */
public class IndexFragment_ViewBinding implements Unbinder {
    private IndexFragment target;

    private View imSearchView;

    /**
     * source is the inflated root. Each required lookup throws if its id is missing or the view
     * has another type, and the message names the field.
     */
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        View view;
        target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
        // The list is found by the swipe_target id, which SwipeToLoadLayout expects its content
        // view to have.
        target.recyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerViewEmpty'", RecyclerViewEmpty.class);
        // statusBar is bound as a plain View, so no type check is made for it.
        target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerXSX.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.et_start = Utils.findRequiredViewAsType(source, R.id.et_start, "field 'et_start'", EditText.class);
        target.et_end = Utils.findRequiredViewAsType(source, R.id.et_end, "field 'et_end'", EditText.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        // im_search has no field; the view is kept only so that unbind() can remove its listener.
        view = Utils.findRequiredView(source, R.id.im_search, "method 'onClick'");
        imSearchView = view;
        // Debounced, so a quick second tap does not reach onClick() again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IndexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_empty = null;
        target.recyclerViewEmpty = null;
        target.statusBar = null;
        target.topBar = null;
        target.banner = null;
        target.swipeToLoadLayout = null;
        target.et_start = null;
        target.et_end = null;
        target.appbar = null;

        imSearchView.setOnClickListener(null);
        imSearchView = null;
    }
}
