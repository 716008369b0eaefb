/*
 * Validates a password and returns the first failing message, or null when it is acceptable.
 * Checks run in order: empty, then length, then character rules.
 */
package com.calvera.baselibrary.utils;

import android.text.TextUtils;

/**
 * 密码校验：6-16位，须同时包含字母和数字，只能由字母和数字组成
 */
public final class PasswordChecker {

    public static final int MIN_LENGTH = 6;
    public static final int MAX_LENGTH = 16;

    private PasswordChecker() {
    }

    /**
     * @return 合法时为null，否则为提示信息
     */
    public static String check(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        if (password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return "密码长度为6-16位";
        }
        // The three regexes allow only ASCII letters and digits and require at least one of each:
        // "abc123" passes, while "abcdef" and "abc-123" fail.
        if (!password.matches("[A-Za-z0-9]+") || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            return "请输入6-16位字母加数字组合的密码";
        }
        return null;
    }

    /**
     * 同check
     */
    public static String validate(String password) {
        return check(password);
    }
}
