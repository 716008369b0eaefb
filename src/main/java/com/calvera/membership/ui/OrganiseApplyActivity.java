/*
 * Reuses the individual form for organization members; only the title, the hint and fillOrg
 * differ, so the chosen organization is sent as the one applying.
 */
package com.calvera.membership.ui;

import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.membership.model.command.MemberApplyCommand;
import com.calvera.membership.model.entity.Member;

/**
 * 机构会员(分会)入会申请：选择以之入会的机构，填写联系人姓名和手机号后提交。
 */
public class OrganiseApplyActivity extends MemberApplyChoiceForIndividualActivity {

    @Override
    protected String getApplyTitle() {
        return "机构会员申请";
    }

    @Override
    protected String getOrgHint() {
        return "请选择申请入会的机构";
    }

    /**
     * 机构会员：选中的机构即以之入会的机构
     */
    @Override
    protected void fillOrg(MemberApplyCommand command, Organization org) {
        // Organization members get TYPE_OIG, and the id goes in orgId, so belongOrgId is left
        // unset.
        command.setMemberClassification(Member.TYPE_OIG);
        command.setOrgId(org.getId());
    }
}
