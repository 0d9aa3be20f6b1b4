/*
 * Registration request body. Presenters pass null for the fields a step leaves out, e.g. both
 * verCode and password when sending a code.
 */
package com.telvebex.sxs.network.request;

public class RegisterReqBean extends BaseReqBean {
    private String phone;
    private String verCode;
    private String password;

    public RegisterReqBean(String phone, String verCode, String password) {
        this.phone = phone;
        this.verCode = verCode;
        this.password = password;
    }
}
