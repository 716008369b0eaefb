package com.calvera.conference.model.entity;

/**
 * 会议流程规则(申请信息中的流程说明见 ConferenceApplyInfo.conferenceFlowRules)。
 */
public class ConferenceFlowRule {
}
