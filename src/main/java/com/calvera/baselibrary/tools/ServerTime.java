/*
 * Holds a single public static millisecond offset that any caller can set or read; the class
 * cannot be instantiated.
 */
package com.calvera.baselibrary.tools;

/**
 * 服务器时间
 */
public final class ServerTime {

    /**
     * 手机时间与服务器时间之差(毫秒)：手机时间 - 服务器时间
     */
    public static long offset;

    private ServerTime() {
    }
}
