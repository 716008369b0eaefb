package com.calvera.baselibrary.model.va.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 支付单查询
 */
public class PaymentOrderQO extends BaseQO<String> {
}
