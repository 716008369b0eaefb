package com.calvera.baselibrary.model.organization.entity.group;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 圈子(讨论区)。直播会议以此指明其讨论区，界面只按 id 打开圈子详情。
 */
public class Group extends StringIdBaseEntity {
}
