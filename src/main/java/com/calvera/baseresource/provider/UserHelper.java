/*
 * Routes user operations to ProviderUserForHome, which is obtained from ProtocolUtils: fetching
 * and refreshing user data, the device-id check, visitor registration, the points-award popup and
 * the WeChat token exchange. Only the two data methods report a failure, by calling
 * listener.onFailed with code "-7" and a message saying the user module is not connected. The
 * other methods print the exception and return, so accessWXToken's listener gets no callback when
 * the provider fails.
 */
package com.calvera.baseresource.provider;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baseresource.base.BaseLogicActivity;
import com.calvera.baseresource.caller.ProviderUserForHome;
import com.fendarel.ProtocolUtils;

/**
 * user的帮助类，获取模块内的provider
 */

public final class UserHelper {

    private static String tag = "BaseUserHelper";

    public static void fetchUserData(String userId, NetResponseListener listener) {
        try {
            ProviderUserForHome providerUserForHome = ProtocolUtils.getInstance().create(ProviderUserForHome.class);
            providerUserForHome.getUserData(userId, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // listener must be non-null. Otherwise this fallback throws a NullPointerException out
            // of the catch block instead of reporting the failure.
            listener.onFailed(new JSONResultO("-7", "未接入用户模块"));
        }
    }

    /**
     * 重新获取数据
     */
    public static void refreshUserInfo(Context context, NetResponseListener listener) {
        try {
            ProviderUserForHome providerUserForHome = ProtocolUtils.getInstance().create(ProviderUserForHome.class);
            providerUserForHome.refreshUserInfo(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // This uses the same "-7" failure result as fetchUserData, so a listener can handle a
            // missing user module the same way on both paths.
            listener.onFailed(new JSONResultO("-7", "未接入用户模块"));
        }
    }

    /**
     * 校验获取在登录页的情况下获取机器码并最终获得 Token
     */
    public static void checkDevId(Context context) {
        try {
            ProtocolUtils.getInstance().create(ProviderUserForHome.class).checkDevId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客登录
     */
    public static void registerVisitor(Context context) {
        try {
            ProtocolUtils.getInstance().create(ProviderUserForHome.class).visitorRegister(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 积分弹出框
     *
     * @param activity 当前面板 Activity
     * @param point    增加的分数
     */
    public static void showPointAwardWindow(BaseLogicActivity activity, double point) {
        try {
            // point goes through as a double, so fractional awards reach the popup unchanged.
            ProtocolUtils.getInstance().create(ProviderUserForHome.class).showPointAwardWindow(activity, point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取微信 Token
     */
    public static void accessWXToken(Context context, String code, NetResponseListener listener) {
        try {
            ProtocolUtils.getInstance().create(ProviderUserForHome.class).accessWXToken(context, code, listener);
        } catch (Exception e) {
            // Only the trace is printed here; the listener is not told of the failure, unlike in
            // the two data methods above.
            e.printStackTrace();
        }
    }
}
