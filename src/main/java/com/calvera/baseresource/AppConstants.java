/*
 * Constants shared across the app; it holds the route of the payment agreement page, taken from
 * RouterPaths.
 */
package com.calvera.baseresource;

/**
 * 应用内共用常量
 */
public final class AppConstants {

    /**
     * 支付协议页面的路由
     */
    public static final String URI_PAY_PROTOCOL = RouterPaths.userPayProtocol;

    /**
     * Private so the class is used only for its constants.
     */
    private AppConstants() {
    }
}
