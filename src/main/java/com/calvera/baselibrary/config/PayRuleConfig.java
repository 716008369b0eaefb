/*
 * Reads stored payment rules for each business type, delegating entirely to ConfigPrefs.
 */
package com.calvera.baselibrary.config;

import android.content.Context;

import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.store.ConfigPrefs;

import java.util.List;

/**
 * 支付规则配置：读取公共配置中按业务类型保存的支付规则
 */
public final class PayRuleConfig {

    private PayRuleConfig() {
    }

    /**
     * 某业务(learning、knowledge、conference、honoraria、offline_exam)的支付规则，未保存或为空时为null
     */
    public static List<PayTypeRule> getPayTypeRules(Context context, String businessType) {
        // Null, not an empty list, comes back when no rules are saved or the saved list is empty.
        return ConfigPrefs.getPayTypeRules(context, businessType);
    }
}
