/*
 * Holds the point award rules in one static field that the whole process shares.
 */
package com.calvera.user.ui.pay.point.cache;

import com.calvera.baselibrary.model.point.entity.PointAwardRule;

import java.util.List;

/**
 * 积分奖励规则缓存，为null时由规则页向服务端查询
 */
public final class PointRuleCache {

    /**
     * Public and mutable: any code can read or replace it, and null means not loaded yet.
     */
    public static List<PointAwardRule> rules;

    private PointRuleCache() {
    }
}
