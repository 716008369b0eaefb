package com.calvera.contribution.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 征稿活动查询
 */
public class ContributeQO extends BaseQO<String> {
}
