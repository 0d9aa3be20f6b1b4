/*
 * The constructor finds the banner and the two jump views under a root view, fills
 * WelcomeActivity's fields with them, and keeps the two clickable views for later. Lookups fail
 * fast: findRequiredView and castView throw if an id is missing or has the wrong type, and the
 * message names the field. unbind() reverses the constructor, and it may run only once per
 * binding.
 */
package com.telvebex.sxs.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.BannerWelcome;
import com.telvebex.sxs.R;

/**
 * Wires the guide views to WelcomeActivity's fields and routes both jump buttons to widgetClick().
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View tvJumpView;
    private View tvJumpBottomView;

    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // Searches from the window's decor view, so the ids are found anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerWelcome.class);
        // One lookup serves both the field and the click binding. castView then checks that this
        // same view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tv_jump' and method 'widgetClick'");
        target.tv_jump = Utils.castView(view, R.id.tv_jump, "field 'tv_jump'", TextView.class);
        tvJumpView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
        // widgetClick() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jump_bottom, "field 'tv_jump_bottom' and method 'widgetClick'");
        target.tv_jump_bottom = Utils.castView(view, R.id.tv_jump_bottom, "field 'tv_jump_bottom'", TextView.class);
        tvJumpBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // The first unbind() sets target to null, so any second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.tv_jump = null;
        target.tv_jump_bottom = null;

        // Clearing the listeners stops the views from holding the anonymous listeners, which refer
        // to the activity.
        tvJumpView.setOnClickListener(null);
        tvJumpView = null;
        tvJumpBottomView.setOnClickListener(null);
        tvJumpBottomView = null;
    }
}
