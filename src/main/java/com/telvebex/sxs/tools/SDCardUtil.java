/*
 * Compares the bytes available on primary external storage with the constant; exactly 10 MB counts
 * as not full.
 */
package com.telvebex.sxs.tools;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡工具
 */
public class SDCardUtil {
    /** 剩余空间下限：10MB */
    private static final long MIN_AVAILABLE = 10L * 1024 * 1024;

    /**
     * SD卡剩余空间是否不足10MB
     */
    public static boolean isSDCardFull() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() < MIN_AVAILABLE;
    }
}
