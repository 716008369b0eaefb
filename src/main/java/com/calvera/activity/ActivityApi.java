/*
 * Holds relative endpoint paths for volunteer activity calls; the private constructor keeps the
 * class from being instantiated.
 */
package com.calvera.activity;

/**
 * 义诊活动的接口地址，拼在 api 地址之后
 */
public final class ActivityApi {

    private ActivityApi() {
    }

    /**
     * 义诊活动查询(单个、分页)
     */
    public static final String QUERY_VOLUNTEER_ACTIVITY = "/volunteer_activity/query";

    /**
     * 点赞/取消点赞义诊活动
     */
    public static final String CREATE_PRAISE_RECORD = "/volunteer_activity/praise";
}
