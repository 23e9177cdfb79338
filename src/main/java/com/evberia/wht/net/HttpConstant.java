/*
 * Holds the portal base address from which WhtClient builds its Retrofit base URL.
 */
package com.evberia.wht.net;

/**
 * 网络请求地址
 */
public class HttpConstant {
    public static String loginUrl = "http://203.0.113.10:35824/PORTAL/dsm";
}
