/*
 * Runs the membership application form for an individual user. onCreate first checks login, then
 * prefills the name and mobile boxes, loads the organization list into orgAdapter and wires the
 * row click and the submit button. Tapping a row stores it in selectedOrg and shows its name in
 * the hint. submit validates the name and the selection, builds a MemberApplyCommand and posts it;
 * on success it opens MemberRecodeActivity and closes this screen. getApplyTitle, getOrgHint and
 * fillOrg set the title, the hint and how the chosen organization goes into the command, and
 * subclasses override them to reuse the same form.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.OrganizationUrls;
import com.calvera.membership.R;
import com.calvera.membership.adapter.OrgAdapter2;
import com.calvera.membership.model.command.MemberApplyCommand;
import com.calvera.membership.model.entity.Member;

/**
 * 个人会员入会申请：选择要加入的分会，填写姓名和手机号后提交；提交成功后打开申请记录。
 */
public class MemberApplyChoiceForIndividualActivity extends BaseActivity {

    EditText nameEdit;
    EditText mobileEdit;
    TextView hintText;
    ListView orgListView;
    private Button submitButton;

    /**
     * Shared by the row-click listener, which reads from it, and the query callback, which fills
     * it.
     */
    OrgAdapter2 orgAdapter;

    /**
     * 选中的机构，未选时为 null
     */
    Organization selectedOrg;

    /**
     * Views are looked up before the login check so the hint text is already set if the screen
     * closes right away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_apply_form);
        setTitle(getApplyTitle());
        showTitleBack();
        nameEdit = findViewById(R.id.et_apply_name);
        mobileEdit = findViewById(R.id.et_apply_mobile);
        hintText = findViewById(R.id.tv_apply_hint);
        orgListView = findViewById(R.id.lv_apply_org);
        submitButton = findViewById(R.id.btn_apply_submit);
        hintText.setText(getOrgHint());

        // 申请需要登录
        if (!checkLogin()) {
            // return stops the rest of setup, which reads fields of the inherited user, from
            // running after finish.
            toLogin();
            finish();
            return;
        }
        // 以登录用户的姓名、手机号预填，缺少时留空
        try {
            // Each prefill has its own try, so if the base info is missing the mobile prefill
            // still runs; any exception leaves that box empty for the user to type.
            nameEdit.setText(user.getBaseInfo().getName());
        } catch (Exception e) {
            // do nothing
        }
        try {
            mobileEdit.setText(user.getContactInfo().getMobile());
        } catch (Exception e) {
            // do nothing
        }

        orgAdapter = new OrgAdapter2(this);
        orgListView.setAdapter(orgAdapter);
        orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current list, so tapping the third row selects
                // the third organization loaded; the hint becomes the hint text, a full-width
                // colon and that name.
                selectedOrg = orgAdapter.getItem(position);
                hintText.setText(getOrgHint() + "：" + selectedOrg.getName());
            }
        });
        // Asks for the whole organization list as RESULT_TYPE_LIST, with no paging, once per
        // creation; until it returns the list is empty and nothing can be selected.
        OrganizationQO organizationQO = new OrganizationQO();
        organizationQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(OrganizationUrls.queryPath, organizationQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                orgAdapter.setItems(resultO.getList(Organization.class));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure the list stays empty, so submit keeps prompting for a selection.
                toast(resultO.getMessage());
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 检查表单并提交入会申请
     */
    void submit() {
        // The name is trimmed first, so input made only of spaces counts as empty and is rejected.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请填写姓名");
            return;
        }
        if (selectedOrg == null) {
            // The same text that labels the list serves as the missing-selection message.
            toast(getOrgHint());
            return;
        }
        MemberApplyCommand command = new MemberApplyCommand();
        command.setUserId(user.getId());
        command.setMemberName(name);
        // The mobile is only trimmed, not checked, so an empty string is sent as is.
        command.setMobile(mobileEdit.getText().toString().trim());
        // fillOrg decides the member classification and which command field carries the
        // organization id.
        fillOrg(command, selectedOrg);
        // The dialog is shown before the request and dismissed in both callbacks, so it closes
        // whether the post succeeds or fails.
        showProgressDialog();
        PostEngine.requestObject(MemberUrls.applyPath, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                toast("申请已提交，请等待审核");
                // The form is finished after opening the record list, so going back does not
                // return to a form already submitted.
                startActivity(new Intent(MemberApplyChoiceForIndividualActivity.this, MemberRecodeActivity.class));
                finish();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * Overridden by OrganiseApplyActivity to change the screen title.
     */
    protected String getApplyTitle() {
        return "个人会员申请";
    }

    /**
     * Used as the list hint, as the prefix of the selected-name text and as the missing-selection
     * toast.
     */
    protected String getOrgHint() {
        return "请选择要加入的分会";
    }

    /**
     * 个人会员：选中的机构为所要加入的分会
     */
    protected void fillOrg(MemberApplyCommand command, Organization org) {
        // Individual members get classification TYPE_USER, and the branch they join goes in
        // belongOrgId, not orgId.
        command.setMemberClassification(Member.TYPE_USER);
        command.setBelongOrgId(org.getId());
    }
}
