package com.calvera.baselibrary.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 网络状态检查与提示
 */
public class NetworkUtil3 {

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil2.isWifi(context);
    }

    /**
     * 无网络时提示用户
     */
    public static boolean checkNetwork(Activity activity) {
        boolean connected = isNetworkConnected(activity);
        if (!connected) {
            showToast(activity, "当前无网络!");
        }
        return connected;
    }

    public static void showToast(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
