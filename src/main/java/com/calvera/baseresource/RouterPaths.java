/*
 * Holds route path strings for the app's screens. The first block uses lowercase names built from
 * the path. The second block mostly uses uppercase entry-key names, and every value in it repeats
 * a path from the first block. Paths are relative strings of slash-separated segments, some with a
 * query part after '?'. The fields are public static and not final, so each is a separate variable
 * that code can reassign at run time, and a name in one block does not follow changes made to its
 * twin in the other.
 */
package com.calvera.baseresource;

/**
 * 路由路径
 */

public final class RouterPaths {

    /*公共跳转地址*/
    public static String activityList = "activity/list";
    /**
     * Detail and list screens of a feature share the leading segment. For example, activity/list
     * and activity/detail differ only in the last segment.
     */
    public static String activityDetail = "activity/detail";
    public static String articleList = "article/list";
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
     * Adds one more segment to the conference/main path, so a prefix test on conference/main would
     * match this string too.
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
    /**
     * examMain, examOnlineMain and examJoinMain all sit under the exam/ segment but are three
     * separate paths.
     */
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
     * The text after '?' is a query part. This path and knowledgeAccountRecovery share
     * knowledge/account and differ only in the knowledge_type value: market here, recovery below.
     */
    public static String knowledgeAccountMarket = "knowledge/account?knowledge_type=market";
    public static String knowledgeAccountRecovery = "knowledge/account?knowledge_type=recovery";
    public static String knowledgeSkillMain = "knowledge/skill/main";
    public static String knowledgeAllianceMain = "knowledge/alliance/main";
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
     * The underscores in members_in_org and law_case are part of the path text as written.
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
     * Shares the user/login base with userLogin but adds a mode query value, so the two strings
     * are not equal.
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
    /**
     * Last path of the first block. The second block below adds no path that is not already listed
     * here.
     */
    public static String policyMain = "policy/main";

    /*入口key、支付协议等处使用的跳转地址，与上面同义的条目取相同路径*/
    public static String ACTIVITY = "activity/list";
    /**
     * ACTIVITY and ARTICLE point at the list screens, not the detail ones.
     */
    public static String ARTICLE = "article/list";
    public static String MEDICAL_APPRAISAL = "article/medical/main";
    public static String MEDICAL_APPRAISAL_CITY = "article/medical/law_case/main";
    public static String CONFERENCE = "conference/main";
    public static String CONFERENCE_LEARNING = "conference/main/conference_learning";
    /**
     * MY_CONFERENCE takes the doctor account path, while MEDICAL_WORKER_CONFERENCE takes the
     * manager account path.
     */
    public static String MY_CONFERENCE = "conference/account/doctor";
    public static String MEDICAL_WORKER_CONFERENCE = "conference/account/manager";
    public static String CREDIT = "credit/main";
    public static String CERTIFICATE = "certificate/main";
    public static String APPLY_FOR_DEMONSTRATION_BASE = "certificate/demonstration/main";
    /**
     * DOCTOR opens doctor/search, the same text as doctorSearch.
     */
    public static String DOCTOR = "doctor/search";
    public static String TO_BE_MEDICAL_WORKER = "doctor/apply";
    /**
     * PERSONAL_DATA maps to doctorInfoUser and MEDICAL_WORKER_PERSONAL_DATA maps to
     * doctorInfoAccount, the user and account variants under doctor/info.
     */
    public static String PERSONAL_DATA = "doctor/info/user";
    public static String MEDICAL_WORKER_PERSONAL_DATA = "doctor/info/account";
    /**
     * The practice list (ExamMainFragment); ONLINE_OFFLINE_EXAM and OFFLINE_EXAM are the online
     * exam and the offline exam sign-up screens.
     */
    public static String PRACTICE = "exam/main";
    /**
     * ONLINE_OFFLINE_EXAM equals examOnlineMain, and OFFLINE_EXAM equals examJoinMain.
     */
    public static String ONLINE_OFFLINE_EXAM = "exam/online/main";
    public static String OFFLINE_EXAM = "exam/join/main";
    public static String GROUP = "group/main";
    /**
     * MY_POST is the group account path, the same as groupAccount.
     */
    public static String MY_POST = "group/account";
    public static String KNOWLEDGE = "knowledge/market/main";
    public static String RECOVERY = "knowledge/recovery/main";
    /**
     * Both lesson entries keep the query part, so the knowledge_type value travels with the path.
     */
    public static String MY_LESSON_MARKET = "knowledge/account?knowledge_type=market";
    public static String MY_LESSON_RECOVERY = "knowledge/account?knowledge_type=recovery";
    public static String SKILL_TRAINING = "knowledge/skill/main";
    public static String TECHNICAL_ALLIANCE = "knowledge/alliance/main";
    public static String LEARNING = "learning/main";
    /**
     * SCORE is learningAccountGrade's path.
     */
    public static String SCORE = "learning/account/grade";
    /**
     * MAGAZINE is periodicalMain's path.
     */
    public static String MAGAZINE = "periodical/main";
    /**
     * Doctors and nurses are searched on the medical worker search screen; DOCTOR is the doctor
     * search.
     */
    public static String NURSE = "medical/search";
    /**
     * Three names here share medical/detail, the same as medicalDetail, so any of them leads to
     * one path.
     */
    public static String MEDICAL_WORKER_DETAIL = "medical/detail";
    public static String userMedicalWorkerInfo = "medical/detail";
    public static String userMedicalWorkerZCInfo = "medical/detail";
    public static String MEMBERSHIP = "membership/main";
    public static String MEMBERSHIP_NINGXIA = "membership/ningxia";
    public static String TO_BE_MEMBER = "membership/apply";
    /**
     * MEMBER_BRANCH equals membershipMemberBranch. No name in this block takes
     * membershipMembersInOrg.
     */
    public static String MEMBER_BRANCH = "membership/member/branch";
    public static String NEWS = "news/list";
    /**
     * QUESTION_ASK opens the raise guide, not questionDetail.
     */
    public static String QUESTION_ASK = "question/raise/guide";
    public static String MY_QUESTION = "question/account/user";
    public static String DOCTOR_QUESTION = "question/account/doctor";
    /**
     * uscImageCheck repeats questionPhotoShow.
     */
    public static String uscImageCheck = "question/photo/show";
    public static String RANK = "rank/main";
    public static String SCHOOL = "school/special/main";
    /**
     * DOCTOR_SCHOOL and MY_PRESENTER both equal schoolSpecialAccount.
     */
    public static String DOCTOR_SCHOOL = "school/special/account";
    public static String MY_PRESENTER = "school/special/account";
    public static String SETTING = "setting/account";
    /**
     * ROUTE_URI is the plain login path, without the mode query that userLoginDeviceIdChange
     * carries.
     */
    public static String ROUTE_URI = "user/login";
    /**
     * City, then area, then the organizations of that area. Each screen reads the extra keyed by
     * its own path to learn the next path: CITY_SELECT carries CITY_HOSPITAL, CITY_HOSPITAL
     * carries CITY_HOSPITAL_NEXT.
     */
    public static String CITY_SELECT = "user/location/change";
    /**
     * CITY_SELECT equals userLocationChange, CITY_HOSPITAL equals userLocationSelectArea, and
     * CITY_HOSPITAL_NEXT equals userOrganizationNearby.
     */
    public static String CITY_HOSPITAL = "user/location/select/area";
    public static String CITY_HOSPITAL_NEXT = "user/organization/nearby";
    /**
     * HOSPITAL opens the map search path of userHospitalSearchMap, while hospitalDetail below
     * equals userHospitalDetail.
     */
    public static String HOSPITAL = "user/hospital/search/map";
    public static String hospitalDetail = "user/hospital/detail";
    public static String MY_ACCOUNT_PAY = "user/pay/bill";
    public static String MY_COLLECTION = "user/favorite";
    /**
     * PAY_PROTOCOL and PROTOCOL_PATH are two names for userPayProtocol's path.
     */
    public static String PAY_PROTOCOL = "user/pay/protocol";
    public static String PROTOCOL_PATH = "user/pay/protocol";
    public static String VOTE = "vote/main";
    /**
     * POLICY_AND_REGULATION equals policyMain.
     */
    public static String POLICY_AND_REGULATION = "policy/main";
}
