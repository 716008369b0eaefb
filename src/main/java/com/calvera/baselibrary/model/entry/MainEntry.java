/*
 * Describes one app entry point: its key, display name, per-platform icon names, linked app info,
 * sort order, default position key, and two boxed flags for visibility and logical removal. The
 * class also publishes string constants for entry keys and default position keys, but nothing in
 * this class compares them with the key or defaultPositionKey fields. The show(), hide() and
 * remove() helpers only call the plain setters, so changing state through them or through a direct
 * setter call has the same effect.
 */
package com.calvera.baselibrary.model.entry;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Map;

public class MainEntry extends StringIdBaseEntity {

    /**
     * 常用入口默认位置key（首页顶部）
     */
    public static final String DEFAULT_POSITION_KEY_TOP = "top";

    /**
     * 常用入口默认位置key（导航栏）
     */
    public static final String DEFAULT_POSITION_KEY_NAVIGATION_BAR = "navi_bar";

    /**
     * 常用入口默认位置key（普通用户菜单）
     */
    public static final String DEFAULT_POSITION_KEY_USER_MENU = "user_menu";

    /**
     * 常用入口默认位置key（认证医生菜单）
     */
    public static final String DEFAULT_POSITION_KEY_MEDICAL_DOCTOR_MENU = "doctor_menu";

    /**
     * 常用入口默认位置key（认证医护菜单）
     */
    public static final String DEFAULT_POSITION_KEY_MEDICAL_WORKER_MENU = "medical_worker_menu";

    /**
     * 常用入口默认位置key（主任菜单）
     */
    public static final String DEFAULT_POSITION_KEY_DIRECTOR_MENU = "director_menu";

    /**
     * 常用入口默认位置key（常规菜单）
     */
    public static final String DEFAULT_POSITION_KEY_REGULAR_MENU = "regular_menu";

    /**
     * 常用入口默认位置key（常用）
     */
    public static final String DEFAULT_POSITION_KEY_SECONDLY = "secondly";

    /**
     * Entry key values are plain strings rather than an enum, so any string can be stored in key
     * and a mistyped value is not caught at compile time.
     */
    public static final String KEY_MEDICAL_APPRAISAL = "medical_appraisal";

    public static final String KEY_MAINPAGE =  "main_page";
    /**
     *  入口key
     */
    public static final String KEY_LIVEMEETING = "live_meeting";
    public static final String KEY_CONFERENCE = "conference";
    public static final String KEY_NEWS = "news";
    public static final String KEY_PERSONAL = "personal";
    public static final String KEY_MY_CONFERENCE = "my_conference";
    public static final String KEY_GROUP = "group";
    public static final String KEY_MEDICAL_WORKER_GROUP = "medical_worker_group";
    public static final String KEY_CHAT = "chat";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_HOSPITAL="hospital";
    public static final String KEY_MEMBERSHIP_NINGXIA="membership_ningxia";
    public static final String KEY_MY_PRESENTER="my_presenter";
    public static final String KEY_MASTER_AND_APPRENTICE="master_and_apprentice";
    public static final String KEY_ONLINE_OFFLINE_EXAM="online_offline_exam";
    public static final String KEY_APPLY_FOR_DEMONSTRATION_BASE="apply_for_demonstration_base";
    public static final String KEY_POLICY_AND_REGULATION="policy_and_regulation";
    public static final String KEY_TECHNICAL_ALLIANCE="technical_alliance";
    public static final String KEY_OFFLINE_EXAM="offline_exam";
    public static final String KEY_PERSONAL_DATA="personal_data";
    public static final String KEY_DOCTOR="doctor";
    public static final String KEY_NURSE="nurse";
    public static final String KEY_DOCTOR_PERSONAL_DATA="doctor_personal_data";
    public static final String KEY_DOCTOR_SCHOOL="doctor_school";
    public static final String KEY_DOCTOR_CONFERENCE="doctor_conference";
    public static final String KEY_DOCTOR_COLLECTION="doctor_collection";
    public static final String KEY_DOCTOR_SCORE="doctor_score";
    public static final String KEY_DOCTOR_CREDIT="doctor_credit";
    public static final String KEY_DOCTOR_QUESTION="doctor_question";
    public static final String KEY_DOCTOR_SETTING="doctor_setting";
    public static final String KEY_MEDICAL_WORKER_PERSONAL_DATA="medical_worker_personal_data";
    public static final String KEY_MEDICAL_WORKER_CONFERENCE="medical_worker_conference";
    public static final String KEY_MEDICAL_WORKER_COLLECTION="medical_worker_collection";
    public static final String KEY_MEDICAL_WORKER_SCORE="medical_worker_score";
    public static final String KEY_MEDICAL_WORKER_CREDIT="medical_worker_credit";
    public static final String KEY_MEDICAL_WORKER_SETTING="medical_worker_setting";
    public static final String KEY_MEMBERSHIP="membership";
    public static final String KEY_TO_BE_MEMBER="to_be_member";
    public static final String KEY_TO_BE_MEDICAL_WORKER="to_be_medical_worker";
    public static final String KEY_CERTIFICATE="certificate";
    public static final String KEY_CERTIFICATE_WEB="certificate_web";
    public static final String KEY_MEMBER_BRANCH="member_branch";
    public static final String KEY_RANK="rank";
    public static final String KEY_VOTE ="vote";
    public static final String KEY_SKILL_TRAINING="skill_training";
    public static final String KEY_MEMBERQUESTIONLIST="member_question_list";
    public static final String KEY_QUESTIONLIST="question_list";
    public static final String KEY_CONFERENCE_LEARNING="conference_learning";
    public static final String KEY_ONLINE_STORE="online_store";
    public static final String KEY_MY_QUESTION = "my_question";
    public static final String KEY_MY_COLLECTION = "my_collection";
    public static final String KEY_MY_LESSON_MARKET = "my_lesson_market";
    public static final String KEY_MY_ACCONT_PAY = "my_account_pay";
    public static final String KEY_MY_LESSON_RECOVERY = "my_lesson_recovery";
    public static final String KEY_KNOWLEDGE = "knowledge";
    public static final String KEY_LEARNING = "learning";
    public static final String KEY_RECOVERY = "recovery";
    public static final String KEY_ARTICLE = "article";
    public static final String KEY_MAGAZINE = "magazine";
    public static final String KEY_ACTIVITY = "activity";
    public static final String KEY_SCHOOL = "school";
    public static final String KEY_MY_POST = "my_post";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_PRACTICE = "practice";
    /**
     *  入口Key
     */
    private String key;
    /**
     * 入口名称
     */
    private String name;

    /**
     * 入口icon 在系统对应的String 名称{@link Map}
     */
    private Map<String, String> iconMap;

    /**
     * 该入口对应操作app信息
     */
    private OperatingAPPInfo operatingAPPInfo;

    /**
     * 是否删除，逻辑删除
     */
    private Boolean remove;

    /**
     * 是否显示
     */
    private Boolean show;

    /**
     * 排序sn
     */
    private Integer sort;

    /**
     * 常用入口默认位置key
     * [代表入口默认显示位置]
     */
    private String defaultPositionKey;

    /**
     * Sets show to TRUE. Like hide() and remove(), it changes only this one flag and leaves sort,
     * remove and the other fields as they are.
     */
    public void show() {
        setShow(true);
    }

    /**
     * Sets show to FALSE, which is not the same as null: a hidden entry has an explicit flag,
     * while an entry that was never shown or hidden returns null from getShow().
     */
    public void hide() {
        setShow(false);
    }

    /**
     * Marks the entry as logically removed by setting remove to TRUE. Nothing in this class clears
     * it, so undoing it takes setRemove(false) or setRemove(null).
     */
    public void remove() {
        setRemove(true);
    }

    /**
     * Returns the boxed flag as stored, which is null when it was never set. Unboxing that null
     * straight into a boolean throws NullPointerException.
     */
    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public OperatingAPPInfo getOperatingAPPInfo() {
        return operatingAPPInfo;
    }

    public void setOperatingAPPInfo(OperatingAPPInfo operatingAPPInfo) {
        this.operatingAPPInfo = operatingAPPInfo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultPositionKey() {
        return defaultPositionKey;
    }

    /**
     * Accepts any string, including null. The DEFAULT_POSITION_KEY_* constants above name some
     * values, but this setter does not restrict the field to them.
     */
    public void setDefaultPositionKey(String defaultPositionKey) {
        this.defaultPositionKey = defaultPositionKey;
    }

    /**
     * Returns the boxed sort number or null. Ordering code that unboxes it must handle entries
     * that have no sort value.
     */
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Has the same null caveat as getRemove(): null, TRUE and FALSE are three distinct states.
     * Boolean.TRUE.equals(getShow()) treats null as not shown.
     */
    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through the result are visible in
     * this entry.
     */
    public Map<String, String> getIconMap() {
        return iconMap;
    }

    /**
     * Keeps the caller's map reference, so later edits the caller makes to that map show through
     * getIconMap().
     */
    public void setIconMap(Map<String, String> iconMap) {
        this.iconMap = iconMap;
    }
}
