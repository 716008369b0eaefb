package com.calvera.conference;

/**
 * 会议API：API地址。
 */
public final class ConferenceApiPaths {

    /**
     * 根路径
     */
    public static String conferencePath = "/conference";

    /**
     * 查询会议
     */
    public static String conferenceQueryPath = "/conference/query";

    /**
     * 会议签到记录查询
     */
    public static String conferenceSignQueryPath = "/conference/sign/query";

    /**
     * 取消报名
     */
    public static String applyCancelPath = "/conference/apply/cancel";

    /**
     * 参会记录查询
     */
    public static String joinQueryPath = "/join/query";

    /**
     * 资料库
     */
    public static String studyFilePath = "/study_file";

    /**
     * 查询资料列表
     */
    public static String studyFileQueryPath = conferencePath +  studyFilePath + "/query";

    /**
     * 申请参加会议。
     */
    public static String applyJoinPath = conferencePath + "/apply/join";

    /**
     * 会议支付：创建订单。
     */
    public static String orderCreatePath = conferencePath + "/order/create";

    /**
     * 会议订单查询
     */
    public static String orderQueryPath = conferencePath + "/order/query";

    /**
     * 会议参会申请查询
     */
    public static String applyQueryPath = "/apply/query";

    /**
     * 会议签到
     */
    public static String signInPath = conferencePath + "/sign_in";

    /**
     * 会议签到记录查询
     */
    public static String signQueryPath = "/sign/query";

    /**
     * 审批
     */
    public static String applyCheckPath = "/apply/check";

    /**
     * 查询会议管理人员
     */
    public static String managerQueryPath = conferencePath + "/manager/query";

    /**
     * 添加会议管理人员
     */
    public static String managerCreatePath = "/manager/create";

    /**
     * 删除会议管理人员
     */
    public static String managerDeletePath = "/manager/delete";

    /**
     * 修改签到日期
     */
    public static String signInDateModifyPath = "/sign_in_date/modify";

    /**
     * 查询会议(同 conferenceQueryPath)
     */
    public static String CONFERENCE_QUERY = conferenceQueryPath;

    /**
     * 按报名记录查询会议订单
     */
    public static String applyOrderQueryPath = orderQueryPath;

}
