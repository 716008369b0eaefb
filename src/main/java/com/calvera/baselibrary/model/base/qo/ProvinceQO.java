package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 省份查询
 */
public class ProvinceQO extends BaseQO<String> {
}
