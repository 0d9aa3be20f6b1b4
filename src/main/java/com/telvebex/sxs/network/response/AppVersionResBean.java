/*
 * Response payload holding only a version string, which the index presenter reads.
 */
package com.telvebex.sxs.network.response;

public class AppVersionResBean {
    private String version;

    public String getVersion() {
        return version;
    }
}
