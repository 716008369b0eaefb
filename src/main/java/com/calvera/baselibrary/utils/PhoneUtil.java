/*
 * Checks text for blankness, for an 11-digit mainland mobile number, and for a 15- or 18-digit
 * identity number, where the 18-digit form must also pass a weighted checksum over its first 17
 * digits. The alias methods only forward to isMobile and isIdentityCard.
 */
package com.calvera.baselibrary.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号校验
 */
public final class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private PhoneUtil() {
    }

    /**
     * null、空串或只含空白
     */
    public static boolean isEmpty(String text) {
        // A String argument binds to this overload at compile time, so it trims: "  " is empty
        // here but not in the CharSequence overload below.
        return text == null || text.trim().length() == 0;
    }

    /**
     * null或长度为0
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 11位中国大陆手机号
     */
    public static boolean isMobile(String number) {
        // Surrounding spaces are dropped before matching, so " 13800000000 " passes, while a
        // second digit of 0, 1 or 2 fails.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number.trim()).matches();
    }

    public static boolean isMobileNumber(String number) {
        return isMobile(number);
    }

    public static boolean isPhoneNumber(String number) {
        return isMobile(number);
    }

    /**
     * 18位(含校验位)或15位身份证号
     */
    public static boolean isIdentityCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        String id = idCard.trim();
        // A 15-digit number has no check digit, so it is accepted on format alone.
        if (ID_CARD_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(id).matches()) {
            return false;
        }
        // The weighted sum of the first 17 digits, mod 11, picks the expected last character. For
        // 10000000000000000 the sum is 1×7 = 7, and index 7 holds '5'. An index of 2 expects X,
        // matched in either case.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }

    public static boolean isValidIdCard(String idCard) {
        return isIdentityCard(idCard);
    }
}
