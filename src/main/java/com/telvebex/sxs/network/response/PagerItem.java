/*
 * One guide-page picture, holding only its image URL.
 */
package com.telvebex.sxs.network.response;

public class PagerItem {
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
