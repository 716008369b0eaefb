package com.calvera.security;

/**
 * 登录令牌的存取
 * <p>
 * Holds the token sent with each request (PostEngine reads it at initNet). Empty until one is
 * stored.
 */
public final class SecurityUtils {

    private static String token = "";

    private SecurityUtils() {
    }

    /**
     * 当前令牌；没有时为空串
     */
    public static String getToken() {
        return token;
    }
}
