/*
 * Formats doubles to a fixed number of half-up decimals through BigDecimal, and parses amount text
 * leniently, returning 0 for null or unparseable input.
 */
package com.calvera.baselibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化与解析
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * 保留两位小数(四舍五入)
     */
    public static String format(double value) {
        return format(value, 2);
    }

    /**
     * 保留scale位小数(四舍五入)，如 format(4.25, 1) -> "4.3"
     */
    public static String format(double value, int scale) {
        // A negative scale is clamped to 0, so format(4.6, -1) gives "5".
        return new BigDecimal(Double.toString(value)).setScale(Math.max(0, scale), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额，保留两位小数；null按0处理
     */
    public static String formatAmount(Double amount) {
        return format(amount == null ? 0d : amount.doubleValue(), 2);
    }

    /**
     * 解析金额文字，无法解析时为0
     */
    public static double parseAmount(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            // Surrounding whitespace is trimmed, so " 12.5 " parses as 12.5, while text like
            // "12,5" gives 0.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
