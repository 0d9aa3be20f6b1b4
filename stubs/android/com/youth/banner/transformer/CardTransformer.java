// Stand-in for the banner library's card page transformer (not served by the registries).
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float p = Math.min(1f, Math.abs(position));
        page.setScaleX(1f - 0.15f * p);
        page.setScaleY(1f - 0.15f * p);
        page.setAlpha(1f - 0.4f * p);
    }
}
