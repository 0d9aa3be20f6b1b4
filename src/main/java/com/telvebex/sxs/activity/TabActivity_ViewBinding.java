/*
 * Connects TabActivity's tab views to its fields and click handling. The constructor looks up each
 * required view under the given root and stores the three text views in the activity's fields. It
 * also routes clicks on all four views to widgetClick. unbind reverses this once, nulling the
 * fields and detaching the listeners.
 */
package com.telvebex.sxs.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.sxs.R;

public class TabActivity_ViewBinding implements Unbinder {
    private TabActivity target;

    private View tabIndexView;
    private View tabReleaseView;
    private View tabPersonView;
    private View tabCarView;

    /**
     * Without an explicit root, views are searched from the activity window's decor view.
     */
    public TabActivity_ViewBinding(TabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TabActivity_ViewBinding(final TabActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing, so a layout
        // lacking any of the four ids cannot be bound.
        view = Utils.findRequiredView(source, R.id.tabIndex, "field 'tabIndex' and method 'widgetClick'");
        target.tabIndex = Utils.castView(view, R.id.tabIndex, "field 'tabIndex'", TextView.class);
        tabIndexView = view;
        // DebouncingOnClickListener filters rapid repeat clicks and passes the clicked view on to
        // widgetClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tabRelease, "field 'tabRelease' and method 'widgetClick'");
        target.tabRelease = Utils.castView(view, R.id.tabRelease, "field 'tabRelease'", TextView.class);
        tabReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tabPerson, "field 'tabPerson' and method 'widgetClick'");
        target.tabPerson = Utils.castView(view, R.id.tabPerson, "field 'tabPerson'", TextView.class);
        tabPersonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        // tabCar has no field in TabActivity, so only its click listener is attached and kept.
        view = Utils.findRequiredView(source, R.id.tabCar, "method 'widgetClick'");
        tabCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TabActivity target = this.target;
        // A second call throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabIndex = null;
        target.tabRelease = null;
        target.tabPerson = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the activity.
        tabIndexView.setOnClickListener(null);
        tabIndexView = null;
        tabReleaseView.setOnClickListener(null);
        tabReleaseView = null;
        tabPersonView.setOnClickListener(null);
        tabPersonView = null;
        tabCarView.setOnClickListener(null);
        tabCarView = null;
    }
}
