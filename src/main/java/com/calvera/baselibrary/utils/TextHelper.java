/*
 * Tests whether every char of a string falls within one Unicode ideograph range.
 */
package com.calvera.baselibrary.utils;

/**
 * 文字判断
 */
public final class TextHelper {

    private TextHelper() {
    }

    /**
     * 非空且全部为汉字
     */
    public static boolean isChinese(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each char is checked on its own, so punctuation, spaces and ideographs outside this
            // range fail: "北京" passes, "北京，" does not.
            if (c < 0x4E00 || c > 0x9FA5) {
                return false;
            }
        }
        return true;
    }
}
