/*
 * URL-encodes text with a named charset and never throws: null gives "", and an unsupported
 * charset returns the text unencoded.
 */
package com.calvera.baselibrary.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL编码
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    /**
     * 按charset进行URL编码；字符集不支持时原样返回，null返回空串
     */
    public static String encode(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
