// Stand-in for the banner library's banner view (not served by the registries).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerWelcome extends FrameLayout {
    protected final ViewPager viewPager;
    protected final TextView label;
    protected List<View> pages = new ArrayList<>();
    private List<?> images;
    private List<String> titles;
    private ImageLoader imageLoader;

    public BannerWelcome(Context context) {
        this(context, null);
    }

    public BannerWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager);
        label = new TextView(context);
        label.setTextColor(0xFFFFFFFF);
        label.setShadowLayer(3, 0, 0, 0xFF000000);
        label.setPadding(16, 6, 16, 6);
        setIndicatorGravity(6);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateLabel(position);
            }
        });
    }

    public void setIndicatorGravity(int gravity) {
        label.setGravity(gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
    }

    /** Every style shows dots. */
    public void setBannerStyle(int style) {
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public BannerWelcome setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    public BannerWelcome setBannerTitles(List<String> bannerTitles) {
        titles = bannerTitles;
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

    /**
     * Unlike the library's Banner, whose start turns on auto play by default, start here only
     * builds the pages and never advances them.
     */
    public BannerWelcome start() {
        pages = new ArrayList<>();
        for (Object image : images) {
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), image, page);
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateLabel(0);
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void updateLabel(int position) {
        String title = position < titles.size() ? titles.get(position) : null;
        StringBuilder text = new StringBuilder(title == null || title.isEmpty() ? "" : title + "\n");
        // The indicator is text dots in one label under the title, where the library's Banner
        // builds its indicator from image views.
        for (int i = 0; i < pages.size(); i++) text.append(i == position ? "● " : "○ ");
        label.setText(text.toString().trim());
    }
}
