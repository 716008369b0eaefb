/*
 * Broadcast receiver that registers the app with the WeChat SDK, using the app ID from the shared
 * common config, whenever its broadcast arrives.
 */
package com.calvera.user.ui.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvera.baselibrary.store.AppGlobals;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收广播时将应用注册到微信
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        // AppGlobals.commonConfig must already be set when the broadcast arrives.
        wxApi.registerApp(AppGlobals.commonConfig.getWxAppID());
    }
}
