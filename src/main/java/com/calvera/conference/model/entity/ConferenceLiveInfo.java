package com.calvera.conference.model.entity;

/**
 * 会议直播信息(直播地址与状态在 ConferenceBaseInfo 中)。
 */
public class ConferenceLiveInfo {
}
