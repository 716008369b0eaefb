/*
 * Describes one action button shown for a conference. buttonType says which action it is (TYPE_
 * constants), buttonName gives its label (NAME_ constants), message carries a prompt, and
 * clickType says how it responds (BUTTON_ constants). The setters accept any string, so code
 * should compare against the constants, e.g. TYPE_APPLY.equals(getButtonType()). Labels and types
 * are not tied together here: a button of type TYPE_APPLY can carry any of the apply names.
 */
package com.calvera.conference.model.entity;

/**
 * @describe 会议功能按钮
 */

public class ConferenceButtonDTO {

    //-----------------buttonType--------------------
    /**
     * 报名
     */
    public static final String TYPE_APPLY = "apply";

    /**
     * 报名记录
     */
    public static final String TYPE_APPLY_RECORD = "apply_record";

    /**
     * 学分申请
     */
    public static final String TYPE_CREDIT = "credit";

    /**
     * 签到
     */
    public static final String TYPE_SIGNUP = "signup";

    /**
     * 扫码签到
     */
    public static final String TYPE_SCAN = "scan";

    /**
     * 会议管理
     */
    public static final String TYPE_MANAGE = "manage";

    //-----------------buttonName--------------------
    /**
     * 报名按钮名称
     */
    public static final String NAME_APPLY_OPEN = "我要报名";
    /**
     * Alternative labels for registration buttons, covering the record view, an expired
     * conference, a closed window and a not-yet-open window.
     */
    public static final String NAME_APPLY_RECORD = "报名管理";
    public static final String NAME_APPLY_OVERDUE = "会议过期";
    public static final String NAME_APPLY_CLOSE = "报名截止";
    public static final String NAME_APPLY_NOT_OPEN = "暂未开放报名";

    /**
     * 签到按钮名称
     */
    public static final String NAME_SIGNUP_OPEN = "我要签到";
    /**
     * Label shown when the user has already signed in once.
     */
    public static final String NAME_SIGNUP_AGAIN = "再次签到";

    /**
     * Labels for the credit, join result, scan and manager buttons.
     */
    public static final String NAME_CREDIT = "申请学分";
    public static final String NAME_JOIN_RECORD = "参会结果";
    public static final String NAME_SCAN = "签到扫描";

    public static final String NAME_MANAGE = "管理人员";

    //-----------------button click type--------------------

    public static final String BUTTON_DISABLED = "disabled";

    /**
     * Click type values; each is a plain string compared by equality, so they must match the
     * source exactly.
     */
    public static final String BUTTON_SHOW = "show";

    public static final String BUTTON_CLICK = "click";

    /**
     * 按钮类型，见 TYPE_ 常量
     */
    private String buttonType;

    /**
     * 按钮名称，见 NAME_ 常量
     */
    private String buttonName;

    /**
     * 提示消息
     */
    private String message;

    /**
     * 点击类型，见 BUTTON_ 常量
     */
    private String clickType;

    /**
     * May be null when not set; compare with TYPE_ constants via their equals to avoid
     * NullPointerException.
     */
    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }
}
