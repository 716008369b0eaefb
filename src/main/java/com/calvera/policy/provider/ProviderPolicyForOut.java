package com.calvera.policy.provider;

import com.fendarel.annotation.Provider;

/**
 * 政策模块对外提供方法类
 */
@Provider("policy_for_out")
public class ProviderPolicyForOut {
}
