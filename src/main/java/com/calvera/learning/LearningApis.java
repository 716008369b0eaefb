package com.calvera.learning;

/**
 * 学习订单支付接口路径
 */
public class LearningApis {

    /**
     * 支付学习订单
     */
    public static final String PAY_LEARNING_ORDER_URL = "/learning/order/pay";
}
