/*
 * Formats Conference and ConferenceApplyRecord fields into display text for conference list items.
 * Each getter chain on a conference sits in a try block, so a missing baseInfo or address gives a
 * fallback ("", 未知 or false) instead of an exception. Status and join-type codes map to fixed
 * Chinese labels, and any other code maps to 未知 or "".
 */
package com.calvera.conference.ui.adapter;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.entity.ConferenceApplyRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 会议列表条目共用的文本。
 */
final class ConferenceViews {

    /**
     * Private constructor, so the class is only used through its static helpers.
     */
    private ConferenceViews() {
    }

    /**
     * A null conference or baseInfo throws, which is caught and gives ""; a null title itself is
     * returned as null.
     */
    static String title(Conference conference) {
        try {
            return conference.getBaseInfo().getTitle();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 举办时间，如"05-01 09:00~05-02 17:00"；缺少时为"未知"
     */
    static String dateRange(Conference conference) {
        // A new formatter is made on each call, and the result has no year, e.g. "05-01
        // 09:00~05-02 17:00".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        try {
            // A null begin or end date makes format throw, so the whole range becomes 未知 rather
            // than half a range.
            return format.format(conference.getBaseInfo().getBeginDate()) + "~" + format.format(conference.getBaseInfo().getEndDate());
        } catch (Exception e) {
            return "未知";
        }
    }

    /**
     * 会议地点：城市、区县与详细地址依次连接，缺少的部分略过
     */
    static String address(Conference conference) {
        // The builder is returned even after an exception, so parts appended before the failure
        // stay; a null address gives "".
        StringBuilder sb = new StringBuilder();
        try {
            EmAddress address = conference.getBaseInfo().getAddress();
            // Parts are joined with no separator, e.g. city "A", area "B" and detail "C" give
            // "ABC".
            if (address.getCity() != null && address.getCity().getName() != null) {
                sb.append(address.getCity().getName());
            }
            if (address.getArea() != null && address.getArea().getName() != null) {
                sb.append(address.getArea().getName());
            }
            if (address.getDetail() != null) {
                sb.append(address.getDetail());
            }
        } catch (Exception e) {
            // 没有地址
        }
        return sb.toString();
    }

    static String sponsor(Conference conference) {
        try {
            String sponsor = conference.getBaseInfo().getSponsor();
            // A null sponsor and a missing baseInfo both give "".
            return sponsor == null ? "" : sponsor;
        } catch (Exception e) {
            return "";
        }
    }

    static boolean isLive(Conference conference) {
        try {
            // Any exception while reading the flag counts as not live.
            return conference.getBaseInfo().getLive();
        } catch (Exception e) {
            return false;
        }
    }

    static String date(Date date) {
        // A null date gives "" instead of throwing; unlike dateRange, the year is shown.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 报名审核状态的中文
     */
    static String applyStatus(ConferenceApplyRecord record) {
        String status = record.getStatus();
        // The literal is compared first, so a null status falls through to 未知 instead of throwing.
        if ("wait".equals(status)) {
            return "待审核";
        } else if ("approved".equals(status)) {
            return "已通过";
        } else if ("disapproved".equals(status)) {
            return "未通过";
        } else if ("cancel".equals(status)) {
            return "已取消";
        }
        return "未知";
    }

    static String joinType(String joinType) {
        // Literal-first comparisons make a null joinType return "".
        if ("live".equals(joinType)) {
            return "直播参会";
        } else if ("scene".equals(joinType)) {
            return "现场参会";
        }
        return "";
    }
}
