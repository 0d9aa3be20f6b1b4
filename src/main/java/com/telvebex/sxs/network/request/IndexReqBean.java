/*
 * Paging request used by two lists. Callers set the page number plus either coordinates or a time
 * range, so the fields they leave unset stay at 0.0 or null.
 */
package com.telvebex.sxs.network.request;

/**
 * 订单分页请求：首页按坐标，我的订单按时间段
 */
public class IndexReqBean extends BaseReqBean {
    private int pageNum;
    private double longitude;
    private double latitude;
    private String stime;
    private String etime;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }
}
