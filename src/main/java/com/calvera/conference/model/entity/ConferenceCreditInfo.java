package com.calvera.conference.model.entity;

/**
 * 会议授予学分信息(学分与费用在 ConferenceBaseInfo 中)。
 */
public class ConferenceCreditInfo {
}
