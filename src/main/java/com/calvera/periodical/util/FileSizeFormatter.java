/*
 * Turns a byte count given as text into a short size string, dividing by 1024 per step up to GB.
 */
package com.calvera.periodical.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小格式化：字节数(文本) -> "12.35KB" / "1.20MB"
 */
public final class FileSizeFormatter {

    private FileSizeFormatter() {
    }

    /**
     * @param size 字节数；为空或不是数字时返回"未知"
     */
    public static String formatSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return "未知";
        }
        double bytes;
        try {
            bytes = Double.parseDouble(size.trim());
        } catch (NumberFormatException e) {
            return "未知";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // The loop stops at GB, so 2^40 bytes gives "1024.00GB".
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        // Plain bytes are truncated, not rounded: "1000.9" gives "1000B", and "-5" also stays in B
        // as "-5B".
        if (unit == 0) {
            return (long) bytes + units[0];
        }
        // Going through Double.toString before HALF_UP rounds the printed decimal value: "1536"
        // gives 1.5, which becomes "1.50KB".
        return new BigDecimal(Double.toString(bytes)).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
