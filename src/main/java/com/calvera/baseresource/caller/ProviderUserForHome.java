package com.calvera.baseresource.caller;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baseresource.base.BaseLogicActivity;
import com.fendarel.annotation.Caller;

/**
 * 用户模块提供给首页及base的服务, served by com.calvera.user.provider.ProviderUserForHome
 */
@Caller("user_for_home")
public interface ProviderUserForHome {

    /**
     * 获取用户数据
     */
    void getUserData(String userId, NetResponseListener listener);

    /**
     * 刷新用户信息
     */
    void refreshUserInfo(Context context, NetResponseListener listener);

    /**
     * 检查用户的deviceId与本地获取的deviceId是否一致
     */
    void checkDevId(Context context);

    /**
     * 游客注册
     */
    void visitorRegister(Context context);

    /**
     * 积分弹出框
     */
    void showPointAwardWindow(BaseLogicActivity activity, double point);

    /**
     * 根据code获取微信AccessToken
     */
    void accessWXToken(Context context, String code, NetResponseListener listener);
}
