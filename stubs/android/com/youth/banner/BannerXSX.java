// Stand-in for the banner library's home-page banner view (not served by the registries): clicks, transformer, auto play.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;

public class BannerXSX extends BannerWelcome {
    private static final long AUTO_PLAY_DELAY_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerListener bannerListener;
    private boolean playing;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (!playing || count <= 1) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            handler.postDelayed(this, AUTO_PLAY_DELAY_MS);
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
            throw new RuntimeException("Cannot instantiate page transformer " + transformer, e);
        }
        return this;
    }

    /** Builds the pages (see BannerWelcome#start), wires page clicks and (re)starts auto play. */
    @Override
    public BannerXSX start() {
        super.start();
        for (int i = 0; i < pages.size(); i++) {
            final int position = i;
            pages.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) bannerListener.OnBannerClick(position);
                }
            });
        }
        startAutoPlay();
        return this;
    }

    /** Advances one page (wrapping to 0) every 3000 ms on the main looper while there is more than one page. */
    public void startAutoPlay() {
        playing = true;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, AUTO_PLAY_DELAY_MS);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) startAutoPlay();
    }

    /** Pauses the timer while detached; it resumes on re-attach unless stopAutoPlay() was called. */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
