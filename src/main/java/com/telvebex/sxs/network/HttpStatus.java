/*
 * Read-only pair of a status code and a message; it has getters only, with no setters or
 * constructor.
 */
package com.telvebex.sxs.network;

/**
 * 服务器返回的状态：code为0时成功，否则message为错误信息
 */
public class HttpStatus {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
