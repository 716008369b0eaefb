/*
 * Builds display text and cache file locations for conference screens. The three price methods
 * each read a fee, a point count and a "multi" flag from the conference's base info. Each read
 * sits in its own try block, so a failure (for example a null base info) leaves that value at its
 * default of -1 or false. Each method then joins a "￥" amount and a "积分" amount, dropping any part
 * at or below zero. The online and offline fee labels add a prefix to the live and on-site price
 * texts.
 */
package com.calvera.conference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.utils.EncodeUtils;
import com.calvera.baseresource.base.BaseApplicationRes;
import com.calvera.conference.model.entity.Conference;

import java.io.File;

/**
 * 会议公共方法。
 */
public final class ConferenceUtils {

    /**
     * 构造下载的文件。
     */
    public static File buildDownloadFile(@NonNull String url) {
        // Stays null if splitting or encoding throws, because the exception is swallowed below.
        String filePath = null;
        try {
            String[] aURL = url.split("/");
            String strUri = aURL[aURL.length - 1];
            String[] aUrl = strUri.split("\\.");
            String suffix = aUrl[aUrl.length - 1];
            String urlEnd = EncodeUtils.encode(url, "UTF-8");
            filePath = urlEnd + "." + suffix;
        } catch (Exception e) {
            //忽略
        }
        // The file is resolved under the "yangzhou/download" cache directory of the application
        // instance. Only a File path is built here; nothing is created on disk.
        return new File(StorageUtils.getOwnCacheDirectory(BaseApplicationRes.getInstance(), "yangzhou/download"), filePath);
    }

    /**
     * 获取直播价格描述文本。
     */
    public static String livePriceText(Conference conference) {

        // A -1 default counts as "not set": it fails the > 0 checks below just as a zero amount
        // does.
        double live_tuitionFee = -1;    //学费
        double live_tuitionFeePoint = -1;   //所需积分
        boolean multi = false;          //是否需同时支付金额和积分

        try {
            live_tuitionFee = conference.getBaseInfo().getLive_tuitionFee();
        } catch (Exception e) {
            //忽略
        }
        try {
            live_tuitionFeePoint = conference.getBaseInfo().getLive_tuitionFeePoint();
        } catch (Exception e) {
            //忽略
        }
        try {
            multi = conference.getBaseInfo().getLiveMulti();
        } catch (Exception e) {
            //忽略
        }

        // Doubles print with a decimal point. Fee 10, points 5 and multi true give "￥10.0+5.0积分".
        // With multi false the result is "￥10.0或5.0积分". Fee 0 with points 5 gives "5.0积分".
        String fee = "￥" + live_tuitionFee;
        String point = live_tuitionFeePoint + "积分";
        String junction = multi ? "+" : "或";

        // Clearing the junction whenever either part is missing keeps a lone "+" or "或" out of the
        // text.
        if (live_tuitionFee <= 0) {
            fee = "";
            junction = "";
        }
        if (live_tuitionFeePoint <= 0) {
            point = "";
            junction = "";
        }

        String results = fee + junction + point;

        // With both amounts at or below zero, the concatenation above would be empty, so "免费"
        // replaces it.
        if (live_tuitionFee <= 0 && live_tuitionFeePoint <= 0) {
            results = "免费";
        }

        return results;
    }

    /**
     * 获取学分价格描述文本。
     */
    public static String creditPriceText(Conference conference) {

        // Same rules as the live price text, but read from the credit fee, credit points and
        // credit multi flag.
        double credit_tuitionFee = -1;    //学费
        double credit_tuitionFeePoint = -1;   //所需积分
        boolean multi = false;          //是否需同时支付金额和积分

        try {
            credit_tuitionFee = conference.getBaseInfo().getCredit_tuitionFee();
        } catch (Exception e) {
            //忽略
        }
        try {
            credit_tuitionFeePoint = conference.getBaseInfo().getCredit_tuitionFeePoint();
        } catch (Exception e) {
            //忽略
        }
        try {
            multi = conference.getBaseInfo().getCreditMulti();
        } catch (Exception e) {
            //忽略
        }

        String fee = "￥" + credit_tuitionFee;
        String point = credit_tuitionFeePoint + "积分";
        String junction = multi ? "+" : "或";

        if (credit_tuitionFee <= 0) {
            fee = "";
            junction = "";
        }
        if (credit_tuitionFeePoint <= 0) {
            point = "";
            junction = "";
        }

        String results = fee + junction + point;

        if (credit_tuitionFee <= 0 && credit_tuitionFeePoint <= 0) {
            results = "免费";
        }

        return results;
    }

    /**
     * 获取会议价格描述文本
     *
     * @param conference 会议
     * @return 未设置线上销售时返回"免费"
     */
    public static String tuitionPriceText(Conference conference) {

        // Stays null when base info cannot be read, which makes the result "免费" below.
        Boolean onlineSale = null;
        double tuitionFee = -1;    //学费
        double tuitionFeePoint = -1;   //所需积分
        boolean multi = false;          //是否需同时支付金额和积分

        try {
            onlineSale = conference.getBaseInfo().getOnlineSale();
        } catch (Exception e) {
            //忽略
        }
        try {
            tuitionFee = conference.getBaseInfo().getTuitionFee();
        } catch (Exception e) {
            //忽略
        }
        try {
            tuitionFeePoint = conference.getBaseInfo().getTuitionFeePoint();
        } catch (Exception e) {
            //忽略
        }
        try {
            multi = conference.getBaseInfo().getMulti();
        } catch (Exception e) {
            //忽略
        }

        String fee = "￥" + tuitionFee;
        String point = tuitionFeePoint + "积分";
        String junction = multi ? "+" : "或";

        if (tuitionFee <= 0) {
            junction = "";
            fee = "";
        }
        if (tuitionFeePoint <= 0) {
            point = "";
            junction = "";
        }

        String results = fee + junction + point;

        // Here the "免费" choice depends only on onlineSale being null, not on the amounts. With
        // onlineSale set and both amounts at or below zero, the result is an empty string.
        if (onlineSale == null) {
            results = "免费";
        }

        return results;
    }

    /**
     * 线上(直播)参会方式的费用文本，如"线上参会：￥10.0"。
     */
    public static String getOnlineTuitionFee(Conference conference) {
        // Uses the live fields, so it follows the rules of livePriceText.
        return "线上参会：" + livePriceText(conference);
    }

    /**
     * 线下(现场)参会方式的费用文本，如"线下参会：免费"。
     */
    public static String getOfflineTuitionFee(Conference conference) {
        // Uses the base tuition fields and the onlineSale rule of tuitionPriceText.
        return "线下参会：" + tuitionPriceText(conference);
    }

    /**
     * The label depends on the package name of the running app: "会员" for com.calvera.nxyy, "医务人员"
     * for any other.
     */
    public static String memberTypeName(Context context) {
        return TextUtils.equals(context.getPackageName(), "com.calvera.nxyy") ? "会员" : "医务人员";
    }
}
