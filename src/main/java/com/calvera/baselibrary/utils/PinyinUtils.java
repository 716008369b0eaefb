/*
 * toPinyin chooses its path by API level. transliterate keeps one lazily created ICU
 * transliterator under the class lock and returns its input unchanged if ICU fails.
 */
package com.calvera.baselibrary.utils;

import android.os.Build;

import java.util.Locale;

/**
 * 汉字转拼音(小写、无声调、无空格)，如 "北京" -> "beijing"；非汉字原样(小写)保留。
 * 使用系统ICU转写(Android 10及以上)；更早的系统上只做小写转换。
 */
public final class PinyinUtils {

    /**
     * Typed as Object so that the ICU class, present from Android 10, is named only inside
     * transliterate.
     */
    private static Object transliterator;

    private PinyinUtils() {
    }

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String result = text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = transliterate(text);
        }
        // Spaces are removed from any input, not just pinyin: "New York" becomes "newyork".
        return result.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    private static synchronized String transliterate(String text) {
        try {
            if (transliterator == null) {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return ((android.icu.text.Transliterator) transliterator).transliterate(text);
        } catch (RuntimeException e) {
            return text;
        }
    }
}
