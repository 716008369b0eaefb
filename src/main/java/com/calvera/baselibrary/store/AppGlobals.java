/*
 * Holds process-wide values in memory only: screen metrics, the shared CommonConfig and the
 * maximum upload image size. Every field is static and stays zero or null until other code assigns
 * it. Nothing here is saved across restarts.
 */
package com.calvera.baselibrary.store;

import android.util.DisplayMetrics;

import com.calvera.baselibrary.model.base.entity.CommonConfig;

/**
 * 全局数据(不持久化)
 */
public final class AppGlobals {

    /*******************************系统信息***************************************************/

    //屏幕相关信息
    public static int screenHeight;
    public static int screenWidth;
    public static float density;
    public static float xDpi;
    public static float yDpi;
    public static float scaledDensity;
    public static DisplayMetrics displayMetrics;

    //通用配置
    public static CommonConfig commonConfig;

    //上传图片的最大宽高(0 为不压缩)
    public static int uploadImageSize;
}
