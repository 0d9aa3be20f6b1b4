/*
 * Bitmap helpers. One decodes a file at a reduced power-of-two sample size. The other re-encodes a
 * bitmap as JPEG so it takes on lossy compression.
 */
package com.telvebex.sxs.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：按尺寸读取本地图片、质量压缩
 */
public class BitMapUtils {

    /**
     * 读取本地图片，缩放到最长边不超过size像素
     */
    public static Bitmap getLoacalBitmapFromPath(String path, Context context, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles until the longest side fits. E.g. 4000 px with size 1000 goes from 1 to 2 to 4,
        // and 4000/4 = 1000 is not above 1000, so sampleSize ends at 4.
        while (max / (float) sampleSize > size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按quality(0-100)进行JPEG质量压缩
     */
    public static Bitmap compressQuality(Bitmap bm, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
