/*
 * Splits server-provided configuration into the per-key records that ConfigPrefs stores.
 * saveEntriesByPosition groups MainEntry items by their default position key and writes one list
 * per known position. savePayTypeRules groups PayTypeRule items by business type, stores each
 * group, and derives two flags per business: whether point payment is allowed and whether any
 * third-party channel is allowed. Both methods keep input order within each group and drop items
 * whose key matches no case.
 */
package com.calvera.baselibrary.store;

import android.content.Context;
import android.text.TextUtils;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局参数持久化
 */
public final class ConfigSaver {
    /**
     * 计算并持久化前端入口
     *
     * @param allEntries all entries
     */
    public static void saveEntriesByPosition(Context context, List<MainEntry> allEntries) {
        // There is one list per known position, and each one is written even if it stays empty.
        List<MainEntry> topEntries = new ArrayList<>();
        List<MainEntry> secondlyEntries = new ArrayList<>();
        List<MainEntry> navigationBar = new ArrayList<>();
        List<MainEntry> regularUserMenu = new ArrayList<>();
        List<MainEntry> doctorMenu = new ArrayList<>();
        List<MainEntry> medicalWorkerMenu = new ArrayList<>();
        List<MainEntry> regularMenu = new ArrayList<>();
        List<MainEntry> directorMenu = new ArrayList<>();

        // Null or empty input still reaches the writes below, so every position is then
        // overwritten with an empty list.
        if (allEntries != null && allEntries.size() > 0) {
            for (int i = 0; i < allEntries.size(); i++) {
                MainEntry entry = allEntries.get(i);

                String defaultPosition = entry.getDefaultPositionKey();
                // A null key becomes "" so the string switch does not throw. "" and any unknown
                // key fall to the default case and are dropped.
                if (defaultPosition == null) {
                    defaultPosition = "";
                }
                // Entries keep their input order within each list. For example, input [A:top,
                // B:navi_bar, C:top] gives top [A, C] and navi_bar [B].
                switch (defaultPosition) {
                    case "top":
                        topEntries.add(entry);
                        break;
                    case "secondly":
                        secondlyEntries.add(entry);
                        break;
                    case "navi_bar":
                        navigationBar.add(entry);
                        break;
                    case "user_menu":
                        regularUserMenu.add(entry);
                        break;
                    case "doctor_menu":
                        doctorMenu.add(entry);
                        break;
                    case "medical_worker_menu":
                        medicalWorkerMenu.add(entry);
                        break;
                    case "regular_menu":
                        regularMenu.add(entry);
                        break;
                    case "director_menu":
                        directorMenu.add(entry);
                        break;
                    default:
                        break;
                }
            }
        }

        // With a null context nothing is stored. Six of the eight lists are stored under a key
        // that differs from the position name, for example "user_menu" is stored as "user_entry".
        // regular_menu and director_menu keep the same name.
        if (context != null) {
            ConfigPrefs.saveEntryList(context, "top_entry", topEntries);
            ConfigPrefs.saveEntryList(context, "secondly_entry", secondlyEntries);
            ConfigPrefs.saveEntryList(context, "navigation_bar_entry", navigationBar);
            ConfigPrefs.saveEntryList(context, "user_entry", regularUserMenu);
            ConfigPrefs.saveEntryList(context, "doctor_entry", doctorMenu);
            ConfigPrefs.saveEntryList(context, "medical_worker_entry", medicalWorkerMenu);
            ConfigPrefs.saveEntryList(context, "regular_menu", regularMenu);
            ConfigPrefs.saveEntryList(context, "director_menu", directorMenu);
        }
    }

    /**
     * 计算并持久化支付方式参数
     *
     * @param payTypeRules 支付规则列表
     */
    public static void savePayTypeRules(Context context, List<PayTypeRule> payTypeRules) {
        // Unlike saveEntriesByPosition, null or empty input returns before any write, so the rules
        // and flags already stored stay unchanged.
        if (context == null||payTypeRules == null||payTypeRules.size()==0) {
            return;
        }
        List<PayTypeRule> honorariaPayTypeRules = new ArrayList<>();
        List<PayTypeRule> knowledgePayTypeRules = new ArrayList<>();
        List<PayTypeRule> learningPayTypeRules = new ArrayList<>();
        List<PayTypeRule> conferencePayTypeRules = new ArrayList<>();
        List<PayTypeRule> offlineExamPayTypeRules = new ArrayList<>();

        // Flags start false, so a business with no matching rule is saved as not allowed.
        boolean honorariaPointPayAllow = false;
        boolean knowledgePointPayAllow = false;
        boolean learningPointPayAllow = false;
        boolean conferencePointPayAllow = false;
        boolean offlineExamPointPayAllow = false;

        boolean honorariaRmbPayAllow = false;
        boolean knowledgeRmbPayAllow = false;
        boolean learningRmbPayAllow = false;
        boolean conferenceRmbPayAllow = false;
        boolean offlineExamRmbPayAllow = false;

        for (int i = 0; i < payTypeRules.size(); i++) {
            PayTypeRule payTypeRule = payTypeRules.get(i);
            String businessType = "";
            // Reading the type is guarded. A failure, such as a null element, leaves the type as
            // "", which matches no case, so the rule is skipped.
            try {
                businessType = payTypeRule.getBusinessType();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (businessType == null) {
                businessType = "";
            }
            switch (businessType) {
                case "honoraria":
                    honorariaPayTypeRules.add(payTypeRule);
                    // Once a flag is true it stays true, because later rules are checked only
                    // while it is false. For example, point rules with allow false then true give
                    // true, and true then false also give true.
                    if (TextUtils.equals(payTypeRule.getPayChannel(), "point")&&!honorariaPointPayAllow) {
                        honorariaPointPayAllow = payTypeRule.getAllow();
                    }
                    // isThirdPartyPayChannel folds five channel strings into one rmb flag, so a
                    // single allowed channel among them sets the flag.
                    if (isThirdPartyPayChannel(payTypeRule.getPayChannel())&&!honorariaRmbPayAllow){
                        honorariaRmbPayAllow = payTypeRule.getAllow();
                    }
                    break;
                case "knowledge":
                    knowledgePayTypeRules.add(payTypeRule);
                    if (TextUtils.equals(payTypeRule.getPayChannel(), "point")&&!knowledgePointPayAllow) {
                        knowledgePointPayAllow = payTypeRule.getAllow();
                    }
                    if (isThirdPartyPayChannel(payTypeRule.getPayChannel())&&!knowledgeRmbPayAllow){
                        knowledgeRmbPayAllow = payTypeRule.getAllow();
                    }
                    break;
                case "learning":
                    learningPayTypeRules.add(payTypeRule);
                    if (TextUtils.equals(payTypeRule.getPayChannel(), "point")&&!learningPointPayAllow) {
                        learningPointPayAllow = payTypeRule.getAllow();
                    }
                    if (isThirdPartyPayChannel(payTypeRule.getPayChannel())&&!learningRmbPayAllow){
                        learningRmbPayAllow = payTypeRule.getAllow();
                    }
                    break;
                case "conference":
                    conferencePayTypeRules.add(payTypeRule);
                    if (TextUtils.equals(payTypeRule.getPayChannel(), "point")&&!conferencePointPayAllow) {
                        conferencePointPayAllow = payTypeRule.getAllow();
                    }
                    if (isThirdPartyPayChannel(payTypeRule.getPayChannel())&&!conferenceRmbPayAllow){
                        conferenceRmbPayAllow = payTypeRule.getAllow();
                    }
                    break;
                case "offline_exam":
                    offlineExamPayTypeRules.add(payTypeRule);
                    if (TextUtils.equals(payTypeRule.getPayChannel(), "point")&&!offlineExamPointPayAllow) {
                        offlineExamPointPayAllow = payTypeRule.getAllow();
                    }
                    if (isThirdPartyPayChannel(payTypeRule.getPayChannel())&&!offlineExamRmbPayAllow){
                        offlineExamRmbPayAllow = payTypeRule.getAllow();
                    }
                    break;
            }
        }

        // Once the input is non-empty, every business type gets its list and both flags written,
        // including empty lists and false flags, replacing earlier values.
        ConfigPrefs.savePayTypeRules(context, "honoraria", honorariaPayTypeRules);
        ConfigPrefs.savePayTypeRules(context, "knowledge", knowledgePayTypeRules);
        ConfigPrefs.savePayTypeRules(context, "learning", learningPayTypeRules);
        ConfigPrefs.savePayTypeRules(context, "conference", conferencePayTypeRules);
        ConfigPrefs.savePayTypeRules(context, "offline_exam", offlineExamPayTypeRules);

        ConfigPrefs.setPointPayAllowed(context,"honoraria", honorariaPointPayAllow);
        ConfigPrefs.setPointPayAllowed(context,"knowledge", knowledgePointPayAllow);
        ConfigPrefs.setPointPayAllowed(context,"learning", learningPointPayAllow);
        ConfigPrefs.setPointPayAllowed(context,"conference",conferencePointPayAllow);
        ConfigPrefs.setPointPayAllowed(context,"offline_exam", offlineExamPointPayAllow);

        ConfigPrefs.setRmbPayAllowed(context,"honoraria", honorariaRmbPayAllow);
        ConfigPrefs.setRmbPayAllowed(context,"knowledge", knowledgeRmbPayAllow);
        ConfigPrefs.setRmbPayAllowed(context,"learning", learningRmbPayAllow);
        ConfigPrefs.setRmbPayAllowed(context,"conference",conferenceRmbPayAllow);
        ConfigPrefs.setRmbPayAllowed(context,"offline_exam", offlineExamRmbPayAllow);
    }

    /**
     * 判断是否为第三方支付
     */
    private static boolean isThirdPartyPayChannel(String payChannel){
        // Only these five exact strings count. Any other channel, including "point" or null,
        // returns false.
        return TextUtils.equals(payChannel, "alipay")||TextUtils.equals(payChannel, "alipay_wap")
                ||TextUtils.equals(payChannel, "wx")||TextUtils.equals(payChannel, "wx_wap")
                ||TextUtils.equals(payChannel, "balance");
    }
}
