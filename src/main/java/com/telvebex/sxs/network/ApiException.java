/*
 * Holds the result code that made a call fail; isTokenExpried compares it with
 * NetWorkManager.TOKEN_EXPRIED, which is 700.
 */
package com.telvebex.sxs.network;

public class ApiException extends RuntimeException {

    private int mErrorCode;

    public ApiException(int errorCode, String msg) {
        super(msg);
        mErrorCode = errorCode;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public boolean isTokenExpried() {
        return mErrorCode == NetWorkManager.TOKEN_EXPRIED;
    }
}
