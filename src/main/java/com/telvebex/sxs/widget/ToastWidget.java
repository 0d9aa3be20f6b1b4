/*
 * Shows the given message as a short-duration toast in the given context.
 */
package com.telvebex.sxs.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastWidget {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
