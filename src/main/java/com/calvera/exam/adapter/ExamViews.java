/*
 * Shared static text builders for exam list rows. Null-tolerant helpers format dates, time ranges,
 * addresses and titles, and map status codes to Chinese labels. The adapters call them so empty or
 * missing data yields an empty string or a fixed fallback instead of an exception.
 */
package com.calvera.exam.adapter;

import android.text.TextUtils;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.exam.model.entity.OfflineExam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 考试列表行共用的文字：时间、地点、报名状态
 */
public final class ExamViews {

    private ExamViews() {
    }

    /**
     * "yyyy-MM-dd HH:mm"，无时间时为空串
     */
    public static String date(Date date) {
        // A new formatter is created per call, so no non-thread-safe SimpleDateFormat is shared.
        // The pattern uses a 24-hour clock to minute precision.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 考试时间段 "开始~结束"
     */
    public static String examTime(OfflineExam exam) {
        if (exam == null || exam.getBaseInfo() == null) {
            return "";
        }
        // Each end is formatted on its own, so a missing begin or end leaves that side empty; with
        // both missing the result is just "~".
        return date(exam.getBaseInfo().getBeginDate()) + "~" + date(exam.getBaseInfo().getEndDate());
    }

    /**
     * 考试地点：省市区与详细地址相连
     */
    public static String address(OfflineExam exam) {
        // A null exam, base info or address all give an empty string.
        EmAddress address = exam == null || exam.getBaseInfo() == null ? null : exam.getBaseInfo().getAddress();
        if (address == null) {
            return "";
        }
        // Parts are joined with no separator, and any missing part is skipped. For example, a null
        // city with province, area and detail present gives province + area + detail.
        StringBuilder builder = new StringBuilder();
        if (address.getProvince() != null && address.getProvince().getName() != null) {
            builder.append(address.getProvince().getName());
        }
        if (address.getCity() != null && address.getCity().getName() != null) {
            builder.append(address.getCity().getName());
        }
        if (address.getArea() != null && address.getArea().getName() != null) {
            builder.append(address.getArea().getName());
        }
        if (address.getDetail() != null) {
            builder.append(address.getDetail());
        }
        return builder.toString();
    }

    public static String title(OfflineExam exam) {
        // A null exam, null base info, or null or empty title all fall back to "考试".
        return exam == null || exam.getBaseInfo() == null || TextUtils.isEmpty(exam.getBaseInfo().getTitle())
                ? "考试" : exam.getBaseInfo().getTitle();
    }

    /**
     * 报名记录状态的文字
     */
    public static String applyStatus(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "wait":
                return "待审核";
            case "approved":
                return "已通过";
            case "disapproved":
                return "未通过";
            case "cancel":
                return "已取消";
            case "finish":
                return "已考";
            case "quit":
                return "弃考";
            // Unknown codes are returned verbatim so new server values still show something.
            default:
                return status;
        }
    }

    /**
     * 当前用户对考试的报名状态的文字（列表中显示），未登录或未报名时为空串
     */
    public static String joinStatus(OfflineExam exam) {
        // A null exam, status object or join status yields an empty string, which the list uses to
        // hide the status badge.
        String status = exam == null || exam.getStatus() == null ? null : exam.getStatus().getMyJoinStatus();
        if (status == null) {
            return "";
        }
        switch (status) {
            case "apply_wait":
                return "审核中";
            case "apply_approved":
            // apply_approved and un_sign_in share the same label.
            case "un_sign_in":
                return "已报名";
            case "apply_disapproved":
                return "未通过";
            case "sign_in":
                return "已签到";
            // Any other code also gives an empty string, so its badge is hidden too.
            default:
                return "";
        }
    }
}
