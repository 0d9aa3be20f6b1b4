/*
 * Encodes a bitmap as PNG bytes. Compression finishes before the optional recycle, so the bitmap
 * is not read after it is freed.
 */
package com.telvebex.sxs.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用工具
 */
public class Util {

    /**
     * Bitmap转PNG字节数组，needRecycle为true时回收bmp
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
