/*
 * Holder for a warehouse name; unlike the other payloads, it also has a setter.
 */
package com.telvebex.sxs.network.response;

public class SortingRespBean {
    private String warehouseName;

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
