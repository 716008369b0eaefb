package com.calvera.baseresource;

/**
 * 路由路径
 */

public final class RouterPaths {

    /*公共跳转地址*/
    public static String activityList = "activity/list";
    public static String activityDetail = "activity/detail";
    public static String articleList = "article/list";
    /**
     * This path is a prefix of articleMedicalLawCaseMain, so a match on "article/medical/main"
     * must compare the whole path rather than a prefix.
     */
    public static String articleMedicalMain = "article/medical/main";
    public static String articleMedicalLawCaseMain = "article/medical/law_case/main";
    public static String applicationMain = "application/main";
    public static String articleDetail = "article/detail";
    public static String baseCommonHtml = "base/common/html";
    public static String conferenceMain = "conference/main";
    public static String conferenceDetail = "conference/detail";
    public static String conferenceAccountManager = "conference/account/manager";
    public static String conferenceAccountDoctor = "conference/account/doctor";
    /**
     * This path mixes slashes and an underscore segment. Keep it character-for-character as the
     * target registers it.
     */
    public static String conferenceMainLearning = "conference/main/conference_learning";
    public static String creditMain = "credit/main";
    public static String certificateMain = "certificate/main";
    public static String doctorSearch = "doctor/search";
    public static String doctorDetail = "doctor/detail";
    public static String doctorDetailMedical = "doctor/detail/medical";
    public static String doctorApply = "doctor/apply";
    public static String doctorApplyRecordList = "doctor/apply/record/list";
    public static String doctorWish = "doctor/wish";
    public static String examOnlineMain = "exam/online/main";
    public static String examMain = "exam/main";
    public static String examJoinMain = "exam/join/main";
    public static String groupMain = "group/main";
    public static String groupSearch = "group/search";
    public static String groupDetail = "group/detail";
    public static String groupPostDetail = "group/post/detail";
    public static String groupAccount = "group/account";
    public static String guideMain = "guide/main";
    public static String homeMain = "home/main";
    public static String knowledgeMarketMain = "knowledge/market/main";
    public static String knowledgeRecoveryMain = "knowledge/recovery/main";
    /**
     * Two entries share the path "knowledge/account" and differ only in the knowledge_type query
     * value. Changing the base path means changing both entries.
     */
    public static String knowledgeAccountMarket = "knowledge/account?knowledge_type=market";
    public static String knowledgeAccountRecovery = "knowledge/account?knowledge_type=recovery";
    public static String knowledgeSkillMain = "knowledge/skill/main";
    public static String knowledgeAllianceMain = "knowledge/alliance/main";
    /**
     * The "user/" prefix here does not mark a user-module page only. Several user/... and
     * doctor/... entries point at unrelated features, so do not infer ownership from the prefix.
     */
    public static String userMasterMain = "user/master/main";
    public static String certificateDemonstrationMain = "certificate/demonstration/main";
    public static String learningMain = "learning/main";
    public static String learningDetail = "learning/detail";
    public static String learningAccountGrade = "learning/account/grade";
    public static String periodicalMain = "periodical/main";
    public static String medicalSearchOffice = "medial/search/office";
    public static String medicalSearch = "medical/search";
    public static String medicalDetail = "medical/detail";
    public static String membershipMain = "membership/main";
    public static String membershipNingxia = "membership/ningxia";
    public static String membershipApply = "membership/apply";
    /**
     * This path uses an underscore segment, members_in_org, unlike the slash-separated
     * membershipMemberBranch next to it.
     */
    public static String membershipMembersInOrg = "membership/members_in_org";
    public static String membershipMemberBranch = "membership/member/branch";
    public static String newsList = "news/list";
    public static String newsDetail = "news/detail";
    public static String questionRaiseGuide = "question/raise/guide";
    public static String questionDetail = "question/detail";
    public static String questionSearchList = "question/search/list";
    public static String questionAccountUser = "question/account/user";
    public static String questionAccountDoctor = "question/account/doctor";
    public static String questionPhotoShow = "question/photo/show";
    public static String rankMain = "rank/main";
    public static String schoolSpecialMain = "school/special/main";
    public static String schoolSpecialAccount = "school/special/account";
    public static String settingAccount = "setting/account";
    public static String settingProtocolService = "setting/protocol/service";
    public static String userLogin = "user/login";
    /**
     * Same path as userLogin plus a mode query parameter. It opens the same login target with a
     * different mode.
     */
    public static String userLoginDeviceIdChange = "user/login?mode=user_login_deviceId_change";
    public static String userPasswordModify = "user/password/modify";
    public static String userLocationChange = "user/location/change";
    public static String userLocationSelectArea = "user/location/select/area";
    public static String userHospitalDetail = "user/hospital/detail";
    public static String userHospitalSearchMap = "user/hospital/search/map";
    public static String userHospitalDoctor = "user/hospital/doctor";
    public static String userHospitalCity = "user/hospital/city";
    public static String userPayBill = "user/pay/bill";
    public static String userPayPointBill = "user/pay/point/bill";
    public static String userPayWalletDoctor = "user/pay/wallet/doctor";
    public static String userPayDonateAccount = "user/pay/donate/account";
    public static String userMailEntry = "user/mail/entry";
    public static String userWxBind = "user/wx/bind";
    public static String userWxBindResult = "user/wx/bind/result";
    public static String userFavorite = "user/favorite";
    public static String userPayProtocol = "user/pay/protocol";
    public static String doctorInfoAccount = "doctor/info/account";
    public static String doctorInfoUser = "doctor/info/user";
    public static String userOrganizationSearchApply = "user/organization/search/apply";
    public static String userOrganizationNearby = "user/organization/nearby";
    public static String userOrganizationDetail = "user/organization/detail";
    public static String voteMain = "vote/main";
    public static String policyMain = "policy/main";
}
