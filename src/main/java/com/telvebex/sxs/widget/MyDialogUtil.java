/*
 * Keeps one static progress dialog. Showing a new one dismisses any previous one first, and a null
 * message falls back to a default text. Dismissing also drops the reference.
 */
package com.telvebex.sxs.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的加载框，同一时间只显示一个
 */
public class MyDialogUtil {
    private static ProgressDialog loading;

    public static void showLoading(Context context, String msg) {
        dismisLoading();
        loading = new ProgressDialog(context);
        loading.setMessage(msg == null ? "加载中..." : msg);
        loading.show();
    }

    public static void dismisLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
