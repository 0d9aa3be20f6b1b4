/*
 * Banner response payload: a list of home banners, each with a picture URL and a name. The getter
 * returns the field as it is, so the list can be null.
 */
package com.telvebex.sxs.network.response;

import java.util.List;

public class BannerRespBean {
    private List<BannerBean> homeList;

    public List<BannerBean> getHomeList() {
        return homeList;
    }

    public static class BannerBean {
        private String pictureUrl;
        private String homeSetName;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getHomeSetName() {
            return homeSetName;
        }
    }
}
