package com.telvebex.sxs.network.request;

/**
 * 无参数的请求体
 */
public class BaseReqBean {
}
