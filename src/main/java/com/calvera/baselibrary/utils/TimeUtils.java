/*
 * Corrects the device clock by subtracting ServerTime.offset: with an offset of 5000, a device
 * reading of 1,000,000 ms gives 995,000.
 */
package com.calvera.baselibrary.utils;

import com.calvera.baselibrary.tools.ServerTime;

/**
 * 时间
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 当前服务器时间(毫秒)：手机时间按通用配置返回的服务器时间校正
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() - ServerTime.offset;
    }
}
