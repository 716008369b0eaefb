package com.calvera.baselibrary.model.va.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 虚拟账户查询
 */
public class AccountQO extends BaseQO<String> {
}
