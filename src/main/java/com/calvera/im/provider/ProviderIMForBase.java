/*
 * Answers the base module, under the provider key "im_for_base", whether IM entries should be
 * shown. The answer depends only on the connection state last recorded by SDKCoreHelper.
 */
package com.calvera.im.provider;

import android.content.Context;

import com.calvera.im.ui.SDKCoreHelper;
import com.fendarel.annotation.Provider;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * IM 提供给基础模块的功能
 */
@Provider("im_for_base")
public class ProviderIMForBase {

    /**
     * IM 已连接时才显示 IM 入口和信息
     */
    public boolean shouldShowImInfo(Context context) {
        // Only CONNECT_SUCCESS returns true; CONNECTING and CONNECT_FAILED both return false.
        return SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS;
    }
}
