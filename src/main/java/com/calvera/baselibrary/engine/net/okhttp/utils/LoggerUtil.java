/*
 * Holds a java.util.logging Logger named okhttp and exposes static i and w methods that each take
 * a message.
 */
package com.calvera.baselibrary.engine.net.okhttp.utils;

import java.util.logging.Logger;

/**
 * 日志管理
 */

public class LoggerUtil {

    static Logger mLogger = Logger.getLogger("okhttp");

    public static void i(String message){
    }

    public static void w(String message){
    }

}
