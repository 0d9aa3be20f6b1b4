/*
 * Looks up the platform's status_bar_height dimension by name and converts it to pixels; a missing
 * resource gives id 0.
 */
package com.telvebex.sxs.tools;

import android.content.Context;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 获取状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
