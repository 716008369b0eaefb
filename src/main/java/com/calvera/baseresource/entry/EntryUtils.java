/*
 * Turns a home-screen entry record into a screen change. openEntry turns away a null entry, an
 * entry with no key and any entry whose position key is "navi_bar", showing a toast for each.
 * Otherwise it puts the entry, as JSON under "entry_data", into a new Intent and hands that Intent
 * and the key to openEntryByKey. openEntryByKey maps each known key to a router path on the
 * RouterUtils singleton and returns the router's boolean. When that result is false, openEntry
 * shows an update notice, so an unknown key is treated as a feature of a newer version.
 */
package com.calvera.baseresource.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.utils.PermissionUtils;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.tools.badge.BadgeException;
import com.calvera.baselibrary.tools.badge.BadgeUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.fendarel.RouterUtils;
import com.umeng.socialize.utils.Log;

public final class EntryUtils {

    /**
     * Returns true only when a screen was opened, or when the hospital key was used up by the
     * location-permission toast. Each rejection shows its own toast and returns false. context
     * must be an Activity for the "question" key, because openEntryByKey casts it there outside
     * any try block.
     */
    public static boolean openEntry(Context context, MainEntry mainEntry) {
        boolean handled = false;

        // The checks run in this order and stop at the first match. TextUtils.equals treats a null
        // position key as a plain mismatch, so an entry with no position key still reaches
        // routing.
        if (mainEntry == null) {
            // 入口数据为null
            ToastUtils.showToast(context, "入口数据为null值,无法跳转");
        } else if (mainEntry.getKey() == null) {
            // 入口key不存在
            ToastUtils.showToast(context, "入口数据不全,无法跳转");
        } else if (TextUtils.equals(mainEntry.getDefaultPositionKey(), "navi_bar")) {
            // 板块为导航栏板块
            ToastUtils.showToast(context, "无法执行导航栏入口的跳转");
        } else {
            // This Intent serves only as the extras holder passed to the router. Every case except
            // "question" forwards it, so the target screen can read the whole entry back from
            // "entry_data".
            Intent intent = new Intent();
            intent.putExtra("entry_data", JsonUtils.toJson(mainEntry));
            handled = openEntryByKey(context, mainEntry.getKey(), intent);
            // False covers three cases: a key the switch does not know, one of the keys
            // deliberately left unhandled, or a router call that returned false. All three get the
            // same update notice.
            if (!handled) {
                ToastUtils.showNotice(context, "请更新到最新版本,以便正常使用新功能!");
            }
        }
        return handled;
    }

    /**
     * 根据入口key跳转
     */
    private static boolean openEntryByKey(Context context, String entryKey, Intent intent) {
        boolean handled = false;

        if (entryKey == null) {
            ToastUtils.showToast(context, "入口key值为null，无法跳转");
        } else {
            // entryKey is known to be non-null here. That matters because a switch on a null
            // String throws NullPointerException, and the null check above is what prevents it.
            Log.i("EntryUtils", "entry key==" + entryKey);
            // 跳转对应的界面
            switch (entryKey) {
                // 问医广场
                case "question":
                    // This is the only case that ignores the shared intent, so the target screen
                    // gets no "entry_data". It starts the screen for a result with request code
                    // 2016, and the calling Activity receives the outcome in onActivityResult with
                    // that code.
                    handled = RouterUtils.getInstance().openUriForResult((Activity) context, RouterPaths.QUESTION_ASK, 2016);
                    break;
                case "doctor":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.DOCTOR, intent);
                    break;
                // 学术活动
                case "activity":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.ACTIVITY, intent);
                    break;
                // 科普文章
                case "article":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.ARTICLE, intent);
                    break;
                // 医疗分等级
                case "medical_appraisal":
                    // The package-name test picks a city-level appraisal screen for one specific
                    // application package; every other package opens the general appraisal screen.
                    if (TextUtils.equals(context.getPackageName(), "com.calvera.xinxiang")) {
                        handled = RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_APPRAISAL_CITY, intent);
                    } else {
                        handled = RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_APPRAISAL, intent);
                    }
                    break;
                // 线下会议
                case "conference":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.CONFERENCE, intent);
                    break;
                // 直播
                case "live_meeting":
                    // Live meetings reuse the conference screen. This "conference_type" extra, set
                    // to "live", is the only difference from the plain "conference" key.
                    intent.putExtra("conference_type", "live");
                    handled = RouterUtils.getInstance().openUri(RouterPaths.CONFERENCE, intent);
                    break;
                // 知识广场
                case "knowledge":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.KNOWLEDGE, intent);
                    break;

                // 学习
                case "learning":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.LEARNING, intent);
                    break;

                // 学院
                case "school":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.SCHOOL, intent);
                    break;

                case "recovery":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.RECOVERY, intent);
                    break;

                // 我的信息
                case "personal_data":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.PERSONAL_DATA, intent);
                    break;
                case "my_account_pay":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_ACCOUNT_PAY, intent);
                    break;
                // 我的问医
                case "my_question":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_QUESTION, intent);
                    break;
                // 我的主讲人
                case "my_presenter":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_PRESENTER, intent);
                    break;
                case "my_lesson_market":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_LESSON_MARKET, intent);
                    break;
                case "my_lesson_recovery":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_LESSON_RECOVERY, intent);
                    break;
                // 我的论坛
                case "my_post":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_POST, intent);
                    break;
                // 我的收藏
                case "my_collection":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_COLLECTION, intent);
                    break;
                // 我的会议
                case "my_conference":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_CONFERENCE, intent);
                    break;
                // 设置
                case "setting":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.SETTING, intent);
                    break;

                case "to_be_medical_worker":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.TO_BE_MEDICAL_WORKER, intent);
                    break;

                // 医师版
                // 个人信息
                case "doctor_personal_data":
                    // The doctor_ keys in this group and the medical_worker_ keys below reach the
                    // same paths for personal data, conference, score, setting, collection and
                    // credit, so the two user groups always land on the same screens.
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_WORKER_PERSONAL_DATA, intent);
                    break;
                // 问医首页
                case "doctor_question":
                    try {
                        // Resets the app icon badge to 0 before opening the question home. A
                        // BadgeException is printed and routing goes on, so a badge failure never
                        // blocks the screen change.
                        BadgeUtils.setCount(context, 0);
                    } catch (BadgeException badgeException) {
                        badgeException.printStackTrace();
                    }
                    handled = RouterUtils.getInstance().openUri(RouterPaths.DOCTOR_QUESTION, intent);
                    break;
                case "doctor_school":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.DOCTOR_SCHOOL, intent);
                    break;
                case "doctor_conference":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_WORKER_CONFERENCE, intent);
                    break;
                case "doctor_score":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.SCORE, intent);
                    break;
                case "doctor_setting":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.SETTING, intent);
                    break;
                case "doctor_collection":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_COLLECTION, intent);
                    break;

                // 符合医务人员条件的用户入口
                case "medical_worker_personal_data":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_WORKER_PERSONAL_DATA, intent);
                    break;
                case "medical_worker_conference":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_WORKER_CONFERENCE, intent);
                    break;
                case "medical_worker_score":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.SCORE, intent);
                    break;
                case "medical_worker_setting":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.SETTING, intent);
                    break;
                case "medical_worker_collection":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MY_COLLECTION, intent);
                    break;

                // 团组
                case "group":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.GROUP, intent);
                    break;
                case "medical_worker_group":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.GROUP, intent);
                    break;
                case "hospital":
                    // Under the same package check as the appraisal case, this package opens the
                    // city-select screen instead of the hospital list. It passes RouterPaths
                    // constants as extra keys and values, plus an "action_type" of "select_city".
                    if (TextUtils.equals(context.getPackageName(), "com.calvera.xinxiang")) {
                        intent.putExtra(RouterPaths.CITY_HOSPITAL, RouterPaths.CITY_HOSPITAL_NEXT);
                        intent.putExtra(RouterPaths.CITY_SELECT, RouterPaths.CITY_HOSPITAL);
                        intent.putExtra("action_type", "select_city");
                        handled = RouterUtils.getInstance().openUri(RouterPaths.CITY_SELECT, intent);
                    } else {
                        // 无法判断定位权限时按已授权处理
                        boolean locationGranted = true;
                        // Any Throwable thrown here, including a ClassCastException when context
                        // is not an Activity, leaves locationGranted at true, so the hospital list
                        // still opens.
                        try {
                            locationGranted = PermissionUtils.checkLocationPermission((Activity) context);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        if (locationGranted) {
                            handled = RouterUtils.getInstance().openUri(RouterPaths.HOSPITAL, intent);
                        } else {
                            ToastUtils.showToast(context, "请授权定位权限");
                            // Counted as handled so that openEntry does not add the update notice
                            // on top of the permission toast, even though no screen was opened.
                            handled = true;
                        }
                    }
                    break;

                // 新闻资讯
                case "news":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.NEWS, intent);
                    break;

                // 学会
                case "membership":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MEMBERSHIP, intent);
                    break;
                case "membership_ningxia":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MEMBERSHIP_NINGXIA, intent);
                    break;
                // 立即入会
                case "to_be_member":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.TO_BE_MEMBER, intent);
                    break;
                // 分支学会
                case "member_branch":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MEMBER_BRANCH, intent);
                    break;

                // 期刊
                case "magazine":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.MAGAZINE, intent);
                    break;
                // 护士站
                case "nurse":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.NURSE, intent);
                    break;

                case "doctor_credit":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.CREDIT, intent);
                    break;
                case "medical_worker_credit":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.CREDIT, intent);
                    break;
                case "vote":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.VOTE, intent);
                    break;

                // 证书系统
                case "certificate":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.CERTIFICATE, intent);
                    break;

                // 考试
                case "online_offline_exam":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.ONLINE_OFFLINE_EXAM, intent);
                    break;
                // 线下考试报名
                case "offline_exam":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.OFFLINE_EXAM, intent);
                    break;
                case "practice":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.PRACTICE, intent);
                    break;
                case "rank":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.RANK, intent);
                    break;
                // 会议学习
                case "conference_learning":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.CONFERENCE_LEARNING, intent);
                    break;
                case "policy_and_regulation":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.POLICY_AND_REGULATION, intent);
                    break;
                case "certificate_web":
                    // Unlike every other case, this passes a literal web address to the router
                    // rather than a RouterPaths constant.
                    handled = RouterUtils.getInstance().openUri("http://zscx.osta.org.cn/", intent);
                    break;
                case "skill_training":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.SKILL_TRAINING, intent);
                    break;
                case "apply_for_demonstration_base":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.APPLY_FOR_DEMONSTRATION_BASE, intent);
                    break;
                case "technical_alliance":
                    handled = RouterUtils.getInstance().openUri(RouterPaths.TECHNICAL_ALLIANCE, intent);
                    break;
                // These keys and any unrecognised key leave handled false, which makes openEntry show
                // the update notice.
                case "master_and_apprentice":
                case "online_store":
                default:
                    break;
            }
        }
        return handled;
    }

}
