/*
 * Location report body holding longitude, latitude and a readable address, all fixed at
 * construction since there are no setters.
 */
package com.telvebex.sxs.network.request;

public class UpLocationReqBean extends BaseReqBean {
    private double longitude;
    private double latitude;
    private String addr;

    public UpLocationReqBean(double longitude, double latitude, String addr) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.addr = addr;
    }
}
