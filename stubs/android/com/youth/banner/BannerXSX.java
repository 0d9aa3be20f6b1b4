// Stand-in for the banner library's home-page banner view (not served by the registries).
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;

public class BannerXSX extends BannerWelcome {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerListener bannerListener;
    private final OnClickListener pageClick = new OnClickListener() {
        @Override
        public void onClick(View page) {
            bannerListener.OnBannerClick(pages.indexOf(page));
        }
    };
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, 3000);
            }
        }
    };

    public BannerXSX(Context context) {
        super(context);
    }

    public BannerXSX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
    }

    public BannerXSX setBannerAnimation2(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    @Override
    public BannerXSX start() {
        super.start();
        for (View page : pages) page.setOnClickListener(pageClick);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, 3000);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(advance);
    }
}
