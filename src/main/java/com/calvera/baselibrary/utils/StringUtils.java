/*
 * Provides a blank check that trims any CharSequence via toString, and a mobile check that
 * forwards to PhoneUtil.isMobile.
 */
package com.calvera.baselibrary.utils;

/**
 * 字符串判断
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * null、空串或只含空白
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * 11位中国大陆手机号
     */
    public static boolean isMobile(String number) {
        return PhoneUtil.isMobile(number);
    }
}
