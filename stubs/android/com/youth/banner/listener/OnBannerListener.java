// Stand-in for the banner library's page click listener (not served by the registries).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
