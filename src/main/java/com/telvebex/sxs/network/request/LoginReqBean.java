/*
 * Login request carrying the phone number and password, fixed once in the constructor.
 */
package com.telvebex.sxs.network.request;

public class LoginReqBean extends BaseReqBean {
    private String phone;
    private String password;

    public LoginReqBean(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
