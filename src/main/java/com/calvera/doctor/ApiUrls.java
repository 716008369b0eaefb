/*
 * Request paths for the doctor module, each relative to the server's API address. Several
 * constants hold the same path under different names, so changing one leaves the others as they
 * were.
 */
package com.calvera.doctor;

/**
 * 医生模块接口地址(相对服务端接口地址)
 */
public final class ApiUrls {

    /**
     * 医生查询(列表/详情)
     */
    public static final String DOCTOR_LIST = "/doctor/query";
    /**
     * Same string as DOCTOR_LIST and QUERY_MEDICAL_WORKER, so these requests differ only by the
     * query object sent with them.
     */
    public static final String QUERY_DOCTOR = "/doctor/query";

    /**
     * 找医生页按地区、医院、科室筛选医生
     */
    public static final String QUERY_MEDICAL_WORKER = "/doctor/query";

    /**
     * 收藏/取消收藏医生，收藏的医生列表
     */
    public static final String COLLECT_DOCTOR = "/doctor/collect";
    /**
     * Separate from COLLECT_DOCTOR, which uses its own path.
     */
    public static final String FAVORITE_DOCTOR_LIST = "/doctor/collect/query";

    /**
     * 医生评价
     */
    public static final String CREATE_DOCTOR_COMMENT = "/doctor/comment/create";
    public static final String QUERY_DOCTOR_COMMENTS = "/doctor/comment/query";

    /**
     * 科室
     */
    public static final String ADMINISTRATIVE_OFFICE_LIST = "/administrative_office/query";
    public static final String QUERY_ADMINISTRATIVE_OFFICE = "/administrative_office/query";
    /**
     * A third name for the office query path, in lowerCamel style; it holds the same string as
     * ADMINISTRATIVE_OFFICE_LIST and QUERY_ADMINISTRATIVE_OFFICE.
     */
    public static final String queryAdministrativeOffice = "/administrative_office/query";

    /**
     * 专业类别、专业、职称
     */
    public static final String queryDoctorMajorType = "/common/doctor_major_type/query_list";
    public static final String queryProfession = "/common/medical_worker_profession/query_list";
    public static final String queryTitle = "/common/title/query_list";

    /**
     * 医护人员认证申请及申请记录
     */
    public static final String applyAuthMedicalWorker = "/medical_worker/auth_apply";
    public static final String queryApplyRecord = "/medical_worker/auth_apply_record/query";
    /**
     * Same path as queryApplyRecord.
     */
    public static final String QUERY_APPLY_RECORD = "/medical_worker/auth_apply_record/query";

    /**
     * 用户信息查询与本人修改
     */
    public static final String USER_INFO = "/user/query";
    public static final String MODIFY_USER = "/user/modify_user_info";
    /**
     * Same path as MODIFY_USER.
     */
    public static final String USER_MODIFY_BY_SELF = "/user/modify_user_info";

    /**
     * The private constructor keeps this a holder of constants only.
     */
    private ApiUrls() {
    }
}
