/*
 * Holds path constants for the conference endpoints. Some already include BASE_URL.
 * queryApplyRecord and OPERATE_SIGN_IN are only suffixes and must be appended to urlPrefix or
 * BASE_URL before use.
 */
package com.calvera.conference;

/**
 * 会议API地址(旧版写法，与 ConferenceApiPaths 指向同一组接口)。
 */
public final class ConferenceUrls {

    /**
     * 会议接口根路径
     */
    public static final String BASE_URL = "/conference";

    /**
     * 会议接口前缀(同 BASE_URL)
     */
    public static final String urlPrefix = BASE_URL;

    /**
     * 查询会议
     */
    public static final String CONFERENCE_QUERY = BASE_URL + "/query";

    /**
     * 会议报名记录查询(接在 urlPrefix 之后)
     */
    public static final String queryApplyRecord = "/apply/query";

    /**
     * 申请参加会议
     */
    public static final String applyJoin = BASE_URL + "/apply/join";

    /**
     * 取消报名
     */
    public static final String applyCancel = BASE_URL + "/apply/cancel";

    /**
     * 会议签到(接在 BASE_URL 之后)
     */
    public static final String OPERATE_SIGN_IN = "/sign_in";

    /**
     * The private constructor stops instantiation, leaving only the constants.
     */
    private ConferenceUrls() {
    }
}
