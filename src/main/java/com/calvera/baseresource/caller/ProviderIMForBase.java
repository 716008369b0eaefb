/*
 * Declares the im_for_base contract: three Context-based switches for showing the IM unit, the
 * Alpha environment and SDK logging, plus IM initialization.
 */
package com.calvera.baseresource.caller;

import android.content.Context;

import com.fendarel.annotation.Caller;

@Caller("im_for_base")
public interface ProviderIMForBase {

    /**
     * 判断是否需要显示IM单元
     */
    boolean shouldShowImInfo(Context argument);

    /**
     * 获取是否开启Alpha环境的开关
     */
    boolean getAlphaSwitch(Context argument);

    /**
     * 获取是否开启sdk的log日志
     */
    boolean getLoggingSwitch(Context argument);

    /**
     * 初始化IM
     */
    void iniIM(Context argument);

}
