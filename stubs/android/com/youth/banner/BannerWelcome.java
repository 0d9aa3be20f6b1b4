// Stand-in for the banner library's banner view (not served by the registries): ViewPager + title + indicator.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerWelcome extends FrameLayout {
    protected final ViewPager viewPager;
    protected final TextView titleView;
    protected final TextView indicatorView;
    /** Pages built by the last start(); index == data position. */
    protected List<View> pages = new ArrayList<View>();
    protected List<?> images = new ArrayList<Object>();
    protected List<String> titles = new ArrayList<String>();
    protected ImageLoader imageLoader;
    protected int bannerStyle = 1;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public BannerWelcome(Context context) {
        this(context, null);
    }

    public BannerWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.addView(indicatorView = label(context, 0));
        bottom.addView(titleView = label(context, 0x44000000));
        indicatorView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateLabels(position);
                if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    private static TextView label(Context context, int background) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        view.setPadding(16, 6, 16, 6);
        view.setSingleLine(true);
        view.setVisibility(GONE);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** 5 = left, 6 = centre, 7 = right (the library's constants); anything else centres. */
    public void setIndicatorGravity(int gravity) {
        indicatorView.setGravity(gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
    }

    /** 0 = no indicator, 2/3 = "i/n" text, anything else = dots. */
    public void setBannerStyle(int style) {
        bannerStyle = style;
        updateLabels(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public BannerWelcome setImages(List<?> imageUrls) {
        images = imageUrls != null ? imageUrls : new ArrayList<Object>();
        return this;
    }

    public BannerWelcome setBannerTitles(List<String> bannerTitles) {
        titles = bannerTitles != null ? bannerTitles : new ArrayList<String>();
        return this;
    }

    public BannerWelcome setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public BannerWelcome setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /** (Re)builds one page per image, resets to page 0 and refreshes title and indicator. */
    public BannerWelcome start() {
        Context context = getContext();
        List<View> built = new ArrayList<View>();
        for (Object image : images) {
            ImageView imageView;
            if (imageLoader != null) {
                imageView = imageLoader.createImageView(context);
                imageLoader.displayImage(context, image, imageView);
            } else {
                imageView = new ImageView(context);
            }
            built.add(imageView);
        }
        pages = built;
        viewPager.setAdapter(new ViewsAdapter(built));
        viewPager.setCurrentItem(0, false);
        updateLabels(0);
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void updateLabels(int position) {
        String title = position >= 0 && position < titles.size() ? titles.get(position) : null;
        titleView.setText(title);
        titleView.setVisibility(title != null && title.length() > 0 ? VISIBLE : GONE);
        int count = pages.size();
        if (bannerStyle == 0 || count == 0) {
            indicatorView.setVisibility(GONE);
            return;
        }
        if (bannerStyle == 2 || bannerStyle == 3) {
            indicatorView.setText((position + 1) + "/" + count);
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < count; i++) dots.append(i == position ? "● " : "○ ");
            indicatorView.setText(dots.toString().trim());
        }
        indicatorView.setVisibility(VISIBLE);
    }

    private static class ViewsAdapter extends PagerAdapter {
        private final List<View> views;

        ViewsAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() { return views.size(); }

        @Override
        public boolean isViewFromObject(View view, Object object) { return view == object; }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
    }
}
