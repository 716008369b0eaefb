/*
 * URL-encodes a string with a named charset through URLEncoder and maps null to "". An unknown
 * charset throws UnsupportedEncodingException to the caller.
 */
package com.calvera.baselibrary.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    /**
     * 按给定字符集编码；null 编码为空串
     */
    public static String encode(String value, String charset) throws UnsupportedEncodingException {
        if (value == null) {
            return "";
        }
        return URLEncoder.encode(value, charset);
    }
}
