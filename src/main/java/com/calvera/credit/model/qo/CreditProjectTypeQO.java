package com.calvera.credit.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 学分项目类型查询
 */
public class CreditProjectTypeQO extends BaseQO<String> {
}
