/*
 * Asks the IM module's ProviderIMForBase whether IM buttons and info should be shown. It falls
 * back to false when the provider cannot be created or throws.
 */
package com.calvera.baseresource.provider;

import android.content.Context;

import com.calvera.baseresource.caller.ProviderIMForBase;
import com.fendarel.ProtocolUtils;

/**
 * IM 的帮助类
 */

public final class ImHelper {

    /**
     * 是否显示 IM 按钮和信息
     */
    public static boolean shouldShowImInfo(Context context) {
        boolean b = false;
        try {
            b = ProtocolUtils.getInstance().create(ProviderIMForBase.class).shouldShowImInfo(context);
        } catch (Exception e) {
        }
        return b;
    }

}
