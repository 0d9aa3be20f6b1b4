/*
 * Upload result payload carrying the URL string returned for the uploaded file.
 */
package com.telvebex.sxs.network.response;

public class UploadResulte {
    private String url;

    public String getUrl() {
        return url;
    }
}
