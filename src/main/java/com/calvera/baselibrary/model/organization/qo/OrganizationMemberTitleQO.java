package com.calvera.baselibrary.model.organization.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会员头衔 QO
 */
public class OrganizationMemberTitleQO extends BaseQO<String> {
}
