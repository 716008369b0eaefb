/*
 * Holds shared relative endpoint paths; the private constructor blocks instances.
 */
package com.calvera.baselibrary.config;

/**
 * 公共接口路径(相对服务端地址)
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    /**
     * 支付心愿订单
     */
    public static final String PAY_HONORARIA_ORDER = "/honoraria_order/pay";
}
