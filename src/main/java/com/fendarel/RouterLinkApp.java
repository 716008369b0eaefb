/*
 * Holds the app's route table as data: every public field is a String that joins a router uri and
 * the fully qualified name of an activity with the separator "|@|". Nothing in the class parses or
 * checks these strings. The fields are instance fields, so a reader needs an object of this class
 * to get their values. One activity class may appear under more than one uri. The uri's first
 * segment does not have to match the package of the class it names.
 */
package com.fendarel;

/**
 * Router links of the app, loaded by RouterUtils.init(context, "calvera://", new String[]{"App"}).
 * Each public field is "uri|@|fully.qualified.Activity"; the uri carries the scheme that init is
 * given, because RouterUtils looks routes up with the scheme in front. Field names follow
 * com.calvera.baseresource.RouterPaths; the query part of a path ("?knowledge_type=...",
 * "?mode=...") is not part of the key, so such paths share one line.
 */
public class RouterLinkApp {
    public String activityList = "calvera://activity/list|@|com.calvera.activity.ui.ActiveActivity";
    public String activityDetail = "calvera://activity/detail|@|com.calvera.activity.ui.ActiveDetailActivity";
    public String articleList = "calvera://article/list|@|com.calvera.article.ui.ArticleActivity";
    /**
     * The law-case uri on the next line is this uri plus "/law_case". The two are whole, separate
     * keys with different activities, and ArticleReadingTest opens each through its own
     * RouterPaths field.
     */
    public String articleMedicalMain = "calvera://article/medical/main|@|com.calvera.article.medical.MedicalMainActivity";
    public String articleMedicalLawCaseMain = "calvera://article/medical/law_case/main|@|com.calvera.article.medical.MedicalLawCaseMainActivity";
    /**
     * AppCenterTest opens this route and casts the last started activity to AppCenterActivity, so
     * naming any other class here makes that cast throw ClassCastException.
     */
    public String applicationMain = "calvera://application/main|@|com.calvera.application.ui.AppCenterActivity";
    /**
     * ArticleReadingTest does not reach ArticleDetailActivity through this line; it builds the
     * activity from an intent that carries the extra "article_id".
     */
    public String articleDetail = "calvera://article/detail|@|com.calvera.article.ui.ArticleDetailActivity";
    // The activity of this line is not in the tree yet; the line resolves once it is written.
    public String baseCommonHtml = "calvera://base/common/html|@|com.calvera.baseresource.common.html.HtmlActivity";
    public String conferenceMain = "calvera://conference/main|@|com.calvera.conference.ui.ConferenceMainActivity";
    public String conferenceDetail = "calvera://conference/detail|@|com.calvera.conference.ui.ConferenceDetailActivity";
    public String conferenceAccountManager = "calvera://conference/account/manager|@|com.calvera.conference.ui.ConferenceManagerActivity";
    public String conferenceAccountDoctor = "calvera://conference/account/doctor|@|com.calvera.conference.ui.MyConferenceActivity";
    /**
     * This key begins with the conferenceMain uri, but it is a separate entry and leads to a
     * different activity, ConferenceLearningMainActivity.
     */
    public String conferenceMainLearning = "calvera://conference/main/conference_learning|@|com.calvera.conference.ui.ConferenceLearningMainActivity";
    public String creditMain = "calvera://credit/main|@|com.calvera.credit.ui.CreditMainActivity";
    public String certificateMain = "calvera://certificate/main|@|com.calvera.certificate.ui.CertificateMainActivity";
    public String doctorSearch = "calvera://doctor/search|@|com.calvera.doctor.ui.DoctorSearchActivity";
    public String doctorDetail = "calvera://doctor/detail|@|com.calvera.doctor.ui.DoctorDetailActivity";
    /**
     * Names the same class as medicalDetail further down, so "doctor/detail/medical" and
     * "medical/detail" open one screen. The class lives in the medical package even though the uri
     * starts with "doctor"; moving or renaming it means changing both lines.
     */
    public String doctorDetailMedical = "calvera://doctor/detail/medical|@|com.calvera.medical.ui.MedicalWorkerDetailActivity";
    public String doctorApply = "calvera://doctor/apply|@|com.calvera.doctor.ui.ApplyEditActivity";
    public String doctorApplyRecordList = "calvera://doctor/apply/record/list|@|com.calvera.doctor.ui.ApplyRecordListActivity";
    public String doctorWish = "calvera://doctor/wish|@|com.calvera.doctor.ui.DoctorWishActivity";
    public String examOnlineMain = "calvera://exam/online/main|@|com.calvera.exam.online.activity.OnlineExamMainActivity";
    // The activity of this line is not in the tree yet; the line resolves once it is written.
    public String examMain = "calvera://exam/main|@|com.calvera.exam.activity.ExamMainActivity";
    public String examJoinMain = "calvera://exam/join/main|@|com.calvera.exam.activity.ExamJoinMainActivity";
    public String groupMain = "calvera://group/main|@|com.calvera.group.ui.GroupMainActivity";
    public String groupSearch = "calvera://group/search|@|com.calvera.group.ui.GroupSearchActivity";
    /**
     * The field name, the uri and the class name do not line up here: "group/detail" opens
     * CommonGroupActivity. Look a route up by its uri or its class, not by one name alone.
     */
    public String groupDetail = "calvera://group/detail|@|com.calvera.group.ui.CommonGroupActivity";
    public String groupPostDetail = "calvera://group/post/detail|@|com.calvera.group.ui.PostActivity";
    public String groupAccount = "calvera://group/account|@|com.calvera.group.ui.MyGroupActivity";
    public String guideMain = "calvera://guide/main|@|com.calvera.guide.ui.SplashActivity";
    // The activity of this line is not in the tree yet; the line resolves once it is written.
    public String homeMain = "calvera://home/main|@|com.calvera.home.ui.main.HomeActivity";
    public String knowledgeMarketMain = "calvera://knowledge/market/main|@|com.calvera.knowledge.market.ui.KnowLedgeActivity";
    public String knowledgeRecoveryMain = "calvera://knowledge/recovery/main|@|com.calvera.knowledge.recovery.RecoveryMainActivity";
    public String knowledgeAccount = "calvera://knowledge/account|@|com.calvera.knowledge.market.ui.MyLessonActivity";
    public String knowledgeSkillMain = "calvera://knowledge/skill/main|@|com.calvera.knowledge.skill.SkillMainActivity";
    public String knowledgeAllianceMain = "calvera://knowledge/alliance/main|@|com.calvera.knowledge.alliance.ui.activity.TechListActivity";
    /**
     * The first uri segment here is "user", but the class is under com.calvera.master. The package
     * of a class cannot be read from its uri.
     */
    public String userMasterMain = "calvera://user/master/main|@|com.calvera.master.ui.activity.TeacherMainActivity";
    /**
     * Same mismatch as the line above: a "certificate/..." uri names a class in the
     * com.calvera.demonstration package.
     */
    public String certificateDemonstrationMain = "calvera://certificate/demonstration/main|@|com.calvera.demonstration.ui.DemonstrateActivity";
    public String learningMain = "calvera://learning/main|@|com.calvera.learning.ui.LearningEntryActivity";
    public String learningDetail = "calvera://learning/detail|@|com.calvera.learning.ui.LearningActivity";
    public String learningAccountGrade = "calvera://learning/account/grade|@|com.calvera.learning.ui.AccountGradeActivity";
    public String periodicalMain = "calvera://periodical/main|@|com.calvera.periodical.activity.PeriodicalActivity";
    public String medicalSearchOffice = "calvera://medial/search/office|@|com.calvera.medical.ui.MedicalWorkerOfficeActivity";
    public String medicalSearch = "calvera://medical/search|@|com.calvera.medical.ui.MedicalWorkerSearchActivity";
    /**
     * Second key for MedicalWorkerDetailActivity, which doctorDetailMedical also names.
     */
    public String medicalDetail = "calvera://medical/detail|@|com.calvera.medical.ui.MedicalWorkerDetailActivity";
    public String membershipMain = "calvera://membership/main|@|com.calvera.membership.ui.MembershipMainActivity";
    public String membershipNingxia = "calvera://membership/ningxia|@|com.calvera.membership.ui.MembershipNingXiaMainActivity";
    public String membershipApply = "calvera://membership/apply|@|com.calvera.membership.ui.MemberApplyActivity";
    // The activity of this line is not in the tree yet; the line resolves once it is written.
    public String membershipMembersInOrg = "calvera://membership/members_in_org|@|com.calvera.membership.ui.MemberActivity";
    public String membershipMemberBranch = "calvera://membership/member/branch|@|com.calvera.membership.ui.MemberBranchActivity";
    public String newsList = "calvera://news/list|@|com.calvera.news.ui.NewsListActivity";
    public String newsDetail = "calvera://news/detail|@|com.calvera.news.ui.NewsDetailActivity";
    public String questionRaiseGuide = "calvera://question/raise/guide|@|com.calvera.question.ui.ConsultationGuidanceActivity";
    public String questionDetail = "calvera://question/detail|@|com.calvera.question.ui.ConsultEditListActivity";
    public String questionSearchList = "calvera://question/search/list|@|com.calvera.question.ui.ConsultListActivity";
    public String questionAccountUser = "calvera://question/account/user|@|com.calvera.question.ui.AccountConsultActivity";
    public String questionAccountDoctor = "calvera://question/account/doctor|@|com.calvera.question.ui.DoctorConsultActivity";
    public String questionPhotoShow = "calvera://question/photo/show|@|com.calvera.question.ui.ShowConsultationPhotoActivity";
    public String rankMain = "calvera://rank/main|@|com.calvera.rank.ui.RankMainActivity";
    public String schoolSpecialMain = "calvera://school/special/main|@|com.calvera.school.ui.LectureRoomActivity";
    public String schoolSpecialAccount = "calvera://school/special/account|@|com.calvera.school.ui.LectureRoomListActivity";
    public String settingAccount = "calvera://setting/account|@|com.calvera.setting.ui.AccountSettingActivity";
    /**
     * Each protocol page has its own route and its own HTML activity: the service protocol here,
     * the pay protocol under "user/pay", and the register protocol on the last field.
     */
    public String settingProtocolService = "calvera://setting/protocol/service|@|com.calvera.setting.ui.ServiceProtocolHtmlActivity";
    public String userLogin = "calvera://user/login|@|com.calvera.user.ui.common.LoginActivity";
    public String userPasswordModify = "calvera://user/password/modify|@|com.calvera.user.ui.common.PasswordModifyActivity";
    public String userLocationChange = "calvera://user/location/change|@|com.calvera.user.ui.location.CurrentCityActivity";
    public String userLocationSelectArea = "calvera://user/location/select/area|@|com.calvera.user.ui.location.SelectAreaActivity";
    public String userHospitalDetail = "calvera://user/hospital/detail|@|com.calvera.user.ui.hospital.HospitalDetailActivity";
    public String userHospitalSearchMap = "calvera://user/hospital/search/map|@|com.calvera.user.ui.hospital.HospitalMapActivity";
    public String userHospitalDoctor = "calvera://user/hospital/doctor|@|com.calvera.user.ui.hospital.DoctorHospitalActivity";
    public String userHospitalCity = "calvera://user/hospital/city|@|com.calvera.user.ui.hospital.DoctorCityActivity";
    public String userPayBill = "calvera://user/pay/bill|@|com.calvera.user.ui.pay.AccountBillActivity";
    /**
     * This key is the userPayBill uri plus "/point", and it names a class in the pay.point
     * subpackage rather than pay. The two keys open different screens.
     */
    public String userPayPointBill = "calvera://user/pay/point/bill|@|com.calvera.user.ui.pay.point.AccountPointBillActivity";
    public String userPayWalletDoctor = "calvera://user/pay/wallet/doctor|@|com.calvera.user.ui.pay.DoctorWalletActivity";
    public String userPayDonateAccount = "calvera://user/pay/donate/account|@|com.calvera.user.ui.pay.AccountDonateRecActivity";
    public String userMailEntry = "calvera://user/mail/entry|@|com.calvera.user.ui.mail.MsgActivity";
    public String userWxBind = "calvera://user/wx/bind|@|com.calvera.user.ui.wechat.ToBindWeChatActivity";
    /**
     * This key is the userWxBind uri plus "/result". Each key is compared as a whole, so the bind
     * screen and the bind-result screen stay separate.
     */
    public String userWxBindResult = "calvera://user/wx/bind/result|@|com.calvera.user.ui.wechat.BindWXResultActivity";
    public String userFavorite = "calvera://user/favorite|@|com.calvera.user.ui.common.MyFavouriteActivity";
    public String userPayProtocol = "calvera://user/pay/protocol|@|com.calvera.user.ui.pay.PayProtocolHtmlActivity";
    public String doctorInfoAccount = "calvera://doctor/info/account|@|com.calvera.doctor.ui.AccountDocActivity";
    public String doctorInfoUser = "calvera://doctor/info/user|@|com.calvera.doctor.ui.AccountInfoActivity";
    public String userOrganizationSearchApply = "calvera://user/organization/search/apply|@|com.calvera.user.ui.hospital.OrganizationSearchActivity";
    public String userOrganizationNearby = "calvera://user/organization/nearby|@|com.calvera.user.ui.hospital.OrganizationNearbyActivity";
    public String userOrganizationDetail = "calvera://user/organization/detail|@|com.calvera.user.ui.hospital.OrganizationDetailActivity";
    public String voteMain = "calvera://vote/main|@|com.calvera.vote.ui.VoteMainActivity";
    public String policyMain = "calvera://policy/main|@|com.calvera.policy.activity.PolicyMainActivity";
    /**
     * The register protocol sits under its own "register" segment, not under "setting" or
     * "user/pay" like the other protocol pages.
     */
    public String registerProtocol = "calvera://register/protocol|@|com.calvera.user.ui.common.RegisterProtocolHtmlActivity";
}
