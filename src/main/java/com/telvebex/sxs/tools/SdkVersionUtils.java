/*
 * Compares the running SDK level with the Q constant, so it returns true on API 29 and later.
 */
package com.telvebex.sxs.tools;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SdkVersionUtils {

    /**
     * 是否Android 10(Q)及以上
     */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
