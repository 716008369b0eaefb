/*
 * Holds relative request paths as static strings for the user, SMS code, hospital, office, doctor,
 * reward order, cash withdrawal, wallet, point and notice calls. Many are built once, at class
 * initialization, by joining a base prefix with an action suffix; the rest are written out in
 * full.
 */
package com.calvera.user;

public final class UserApiPaths {

    /**
     * Each base must stay above the fields that use it, since static initializers run in textual
     * order. The fields are not final, so assigning a new base later does not change paths already
     * derived from it.
     */
    public static String userBasePath = "/user";

    /**
     * For example, queryUser becomes /user/query when the class is initialized.
     */
    public static String queryUser = userBasePath + "/query";

    public static String createVisitor = userBasePath + "/create_visitor";

    public static String register = userBasePath + "/register";

    public static String login = userBasePath + "/login";

    public static String bindMobile = userBasePath + "/bind_mobile";

    public static String modifyUserInfo = userBasePath + "/modify_user_info";

    public static String changePassword = userBasePath + "/change_password";

    public static String resetPassword = userBasePath + "/reset_password";

    public static String changeDevice = userBasePath + "/change_device";

    public static String changeOuterAccount = userBasePath + "/change_outer_account";


    // 短信
    public static String smsBasePath = "/sms";

    public static String sendValidCode = smsBasePath + "/send_valid_code";

    // 医院
    public static String hospitalBasePath = "/hospital";

    public static String queryHospital = hospitalBasePath + "/query";

    // 部门
    public static String administrativeOfficeBasePath = "/administrative_office";

    public static String queryAdministrativeOffice = administrativeOfficeBasePath + "/query";

    // 专业、职称
    public static String doctorMajorTypeQueryList = "/common/doctor_major_type/query_list";

    public static String medicalWorkerProfessionQueryList = "/common/medical_worker_profession/query_list";

    // 医务人员
    public static String medicalWorkerBasePath = "/medical_worker";

    public static String queryMedicalWorker = medicalWorkerBasePath + "/query";

    public static String authApply = medicalWorkerBasePath + "/auth_apply";

    public static String queryAuthApplyRecord = medicalWorkerBasePath + "/auth_apply_record/query";

    /**
     * The doctor paths below do not use doctorBasePath; they spell out the /doctor prefix, so
     * changing this field alone leaves them unchanged.
     */
    public static String doctorBasePath = "/doctor";

    public static String queryDoctor = "/doctor/query";

    public static String createDoctorComment = "/doctor/comment/create";

    public static String removeDoctorComment = "/doctor/comment/remove";

    public static String queryDoctorComment = "/doctor/comment/query";

    public static String collectDoctor = "/doctor/collect";

    public static String queryDoctorCollect = "/doctor/collect/query";

    // 悬赏单
    public static String honorariaOrderBasePath = "/honoraria_order";

    public static String queryHonorariaOrder = honorariaOrderBasePath + "/query";

    public static String payHonorariaOrder = honorariaOrderBasePath + "/pay";

    public static String createHonorariaOrder = honorariaOrderBasePath + "/create";

    // 提现
    public static String withdrawCashBasePath = "/withdraw_cash";

    public static String applyWithdrawCash = withdrawCashBasePath + "/apply";

    public static String queryWithdrawCash = withdrawCashBasePath + "/query";

    // 钱包
    public static String virtualAccountBasePath = "/virtual_account";

    public static String queryVirtualAccount = virtualAccountBasePath + "/query";

    public static String tradeVirtualAccount = virtualAccountBasePath + "/trade";

    /**
     * Built from tradeVirtualAccount, not from the base: /virtual_account plus /trade plus /query
     * gives /virtual_account/trade/query.
     */
    public static String queryVirtualAccountTrade = tradeVirtualAccount + "/query";

    /**
     * Written in full rather than built from honorariaOrderBasePath, so it must be updated by hand
     * if that prefix changes.
     */
    public static String removeHonorariaOrder = "/honoraria_order/remove";

    // 积分
    public static String pointBasePath = "/point";

    public static String queryPointTrade = pointBasePath + "/trade/query";

    public static String queryPointAwardRule = pointBasePath + "/award_rule/query";

    //notice
    public static String msgNoticeBasePath = "/msg_notice";
    /**
     * These three hold only a suffix and are not joined to msgNoticeBasePath in this class.
     */
    public static String openPath = "/open";
    public static String queryPath = "/query";
    public static String removePath = "/remove";

}
