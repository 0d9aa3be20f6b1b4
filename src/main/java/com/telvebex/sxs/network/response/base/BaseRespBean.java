/*
 * Generic envelope around every payload. Presenters read getData() for the typed part, while code
 * and message carry the status.
 */
package com.telvebex.sxs.network.response.base;

/**
 * 所有接口返回的外层：{"code":0,"message":"","data":{}}
 */
public class BaseRespBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
