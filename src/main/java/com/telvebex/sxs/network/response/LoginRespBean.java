/*
 * Login or registration result: the token and user id that the presenters save.
 */
package com.telvebex.sxs.network.response;

public class LoginRespBean {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
