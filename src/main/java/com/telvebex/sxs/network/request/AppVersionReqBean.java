/*
 * Empty request body for the app version query, with no fields of its own.
 */
package com.telvebex.sxs.network.request;

public class AppVersionReqBean extends BaseReqBean {
}
