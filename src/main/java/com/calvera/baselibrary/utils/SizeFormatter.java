/*
 * Rounds a double half-up to two decimals and maps NaN and infinities to "0.00".
 */
package com.calvera.baselibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值(大小、金额等)显示为两位小数，如 1.5 -> "1.50"
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // Going through Double.toString makes 2.675 round to "2.68", whereas new BigDecimal(2.675)
        // holds 2.67499… and would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
