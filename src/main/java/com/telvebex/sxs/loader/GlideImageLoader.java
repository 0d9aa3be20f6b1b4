/*
 * Banner image loader that passes whatever path object the banner holds straight to Glide, which
 * loads it into the given ImageView.
 */
package com.telvebex.sxs.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * banner图片用Glide加载（网络地址或资源id）
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
