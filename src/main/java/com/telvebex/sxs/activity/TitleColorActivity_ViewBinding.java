/*
 * Fills TitleColorActivity's title bar, list and background fields from the given root, or from
 * the window's decor view, and fails on any missing id. unbind clears the fields once and throws
 * if it is called again; no click handling is bound.
 */
package com.telvebex.sxs.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvebex.sxs.R;

public class TitleColorActivity_ViewBinding implements Unbinder {
    private TitleColorActivity target;

    public TitleColorActivity_ViewBinding(TitleColorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The title bar and list are cast to their declared types, while the background is kept as a
     * plain View.
     */
    public TitleColorActivity_ViewBinding(TitleColorActivity target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.backGroundView = Utils.findRequiredView(source, R.id.backGroundView, "field 'backGroundView'");
    }

    @Override
    public void unbind() {
        TitleColorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.recyclerView = null;
        target.backGroundView = null;
    }
}
