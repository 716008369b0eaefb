package com.calvera.baselibrary.model.point.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 积分奖励规则查询
 */
public class PointAwardRuleQO extends BaseQO<String> {
}
