/*
 * Formats money to two decimals with half-up rounding; the boxed overload treats null as 0.
 */
package com.calvera.baselibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化：保留两位小数(四舍五入)，如 12.5 -> "12.50"
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    public static String format(double amount) {
        // Building the BigDecimal from Double.toString keeps the short decimal form, so 2.675
        // gives "2.68" rather than the "2.67" its raw binary value would round to.
        return new BigDecimal(Double.toString(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * null按0处理
     */
    public static String format(Double amount) {
        return format(amount == null ? 0d : amount.doubleValue());
    }
}
