/*
 * Entity for a call-for-papers activity, identified by the string id from StringIdBaseEntity. It
 * groups the activity's base info (title, intro) and its rules (accept and review dates) in two
 * nested objects, either of which may be null.
 */
package com.calvera.contribution.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 征稿活动
 */
public class Contribute extends StringIdBaseEntity {

    /**
     * 基本信息
     */
    private ContributeBaseInfo baseInfo;

    /**
     * 规则
     */
    private ContributeRuleInfo ruleInfo;

    public ContributeBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(ContributeBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public ContributeRuleInfo getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(ContributeRuleInfo ruleInfo) {
        this.ruleInfo = ruleInfo;
    }
}
