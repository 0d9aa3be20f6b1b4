/*
 * Builds a top bar that holds one left-side text view made in code, so no layout resource is
 * needed. Callers set its text through setLeftText, or style the view through getTv_left.
 */
package com.telvebex.sxs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 顶部栏：左侧文字（首页显示定位的城市）
 */
public class TopBar extends FrameLayout {
    private final TextView tv_left;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_left = new TextView(context);
        tv_left.setGravity(Gravity.CENTER_VERTICAL);
        // setPadding takes raw pixels, so the 24-unit side insets do not scale with screen
        // density.
        tv_left.setPadding(24, 0, 24, 0);
        // The view wraps its text across but fills the bar's full height. This lets the vertical
        // gravity centre the text in the bar.
        addView(tv_left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTv_left() {
        return tv_left;
    }

    public void setLeftText(String text) {
        tv_left.setText(text);
    }
}
