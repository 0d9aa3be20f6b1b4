/*
 * Guide-page payload; getListSize returns 0 instead of failing when the list is null.
 */
package com.telvebex.sxs.network.response;

import java.util.List;

/**
 * 引导页图片列表
 */
public class PagerResBean {
    private List<PagerItem> list;

    public List<PagerItem> getList() {
        return list;
    }

    public int getListSize() {
        return list == null ? 0 : list.size();
    }
}
