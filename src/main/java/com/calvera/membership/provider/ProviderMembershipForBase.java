/*
 * Exposes membership features to other modules under the provider key "membership_for_base": a
 * share dialog for an invite link, two fragment factories, an adapter factory, and network queries
 * for the current organization and for a user's memberships. fillMedicalWorkerMemberData builds on
 * getMemberData. It loads the returned Member list into the caller's adapter and then forwards the
 * same result to the caller's listener. changeMedicalOrgItemStatus works on the adapter type that
 * getMedicalWorkerMemberAdapter creates, flipping the per-row expanded flags held inside it. The
 * class keeps no state of its own between calls.
 */
package com.calvera.membership.provider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.OrganizationUrls;
import com.calvera.membership.R;
import com.calvera.membership.dialog.CopyLinkClickListener;
import com.calvera.membership.dialog.QqClickListener;
import com.calvera.membership.dialog.WechatClickListener;
import com.calvera.membership.adapter.MemberAdapter2;
import com.calvera.membership.fragment.OrganizationFragment;
import com.calvera.membership.fragment.SpecialMemberFragment;
import com.calvera.membership.model.entity.Member;
import com.calvera.membership.model.qo.MemberQO;
import com.fendarel.annotation.Provider;

import java.util.List;

/**
 * 会员模块提供给别的模块使用的接口
 */
@Provider(value = "membership_for_base")
public class ProviderMembershipForBase {


    /**
     * 显示会员链接窗口，链接可复制，qq,微信分享
     */
    public void showMemberWindow(Context context, String inviteUrl) {
        // The dialog uses the NoTitleDialog style with the dlg_link layout, and each call builds
        // and shows a new dialog.
        Dialog dialog = new Dialog(context, R.style.NoTitleDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_link, null);
        dialog.setContentView(contentView);
        TextView inviteLinkTextView = contentView.findViewById(R.id.tv_link);
        Button copeLinkButton = contentView.findViewById(R.id.btn_copy);
        LinearLayout qqLayout = contentView.findViewById(R.id.ll_qq);
        LinearLayout wechatLayout = contentView.findViewById(R.id.ll_wechat);

        String memberUrl = inviteUrl;
        inviteLinkTextView.setText(memberUrl);
        // The copy listener is handed the TextView itself rather than the URL string, together
        // with the context.
        copeLinkButton.setOnClickListener(new CopyLinkClickListener(inviteLinkTextView, context));
        // The QQ and WeChat listeners also receive the dialog, unlike the copy listener.
        qqLayout.setOnClickListener(new QqClickListener(context, dialog));
        wechatLayout.setOnClickListener(new WechatClickListener(context, dialog));
        dialog.show();
    }


    public void getCurrentCityOrganization(NetResponseListener responseListener) {
        OrganizationQO organizationQO = new OrganizationQO();
        // Asks for a single result (RESULT_TYPE_UNIQUE) with its group included; no id or city is
        // set on the query object here.
        organizationQO.setFetchGroup(true);
        organizationQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // The raw response goes straight to the caller's listener with no processing in this
        // class.
        PostEngine.requestObject(OrganizationUrls.queryPath, organizationQO, responseListener);
    }

    public BaseDataFragment getOrganizationFragment(Bundle arguments) {
        OrganizationFragment organizationFragment = new OrganizationFragment();
        // A null bundle leaves the fragment with no arguments at all rather than an empty bundle.
        if (arguments != null) {
            organizationFragment.setArguments(arguments);
        }
        return organizationFragment;
    }

    public BaseDataFragment getSpecialMemberFragment(Bundle arguments) {
        SpecialMemberFragment specialMemberFragment = new SpecialMemberFragment();
        if (arguments != null) {
            specialMemberFragment.setArguments(arguments);
        }
        return specialMemberFragment;
    }

    /**
     * 获取显示医生会员信息的适配器
     */
    public BaseListAdapter getMedicalWorkerMemberAdapter(Context context) {
        // Returned as a plain BaseListAdapter, but changeMedicalOrgItemStatus casts it back to
        // MemberAdapter2, so only adapters from this method should be passed there.
        return new MemberAdapter2(context);
    }

    public void getMemberData(String userId, Context context, NetResponseListener responseListener) {
        MemberQO memberQO = new MemberQO();
        // Requests every membership of userId as a list, with each member's owning organization
        // included.
        memberQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        memberQO.setUserId(userId);
        memberQO.setFetchBelongOrg(true);
        PostEngine.requestObject(MemberUrls.queryMemberPath, memberQO, responseListener);
    }

    public void fillMedicalWorkerMemberData(final BaseListAdapter adapter, String userId, Context context, final NetResponseListener responseListener) {
        getMemberData(userId, context, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultObject) {
                List<Member> memberList;
                // The result is read as a list of Member objects, which replaces the adapter's
                // current items.
                memberList = resultObject.getList(Member.class);

                // Adapter and listener may each be null: with a null adapter the result still
                // reaches the listener, and with a null listener only the adapter is updated.
                if (adapter != null) {
                    adapter.setItems(memberList);
                }

                if (responseListener != null) {
                    responseListener.onSuccess(resultObject);
                }
            }

            @Override
            public void onFailed(JSONResultO resultObject) {
                // On failure the adapter keeps its current items; only the caller's listener is
                // told.
                if (responseListener != null) {
                    responseListener.onFailed(resultObject);
                }
            }
        });
    }
    /**
     * 修改Brief显示或者进行Details展开的状态
     */
    public void changeMedicalOrgItemStatus(BaseListAdapter adapter, int position) {
        // The cast throws ClassCastException for any adapter that is not a MemberAdapter2.
        MemberAdapter2 memberAdapter2 = (MemberAdapter2) adapter;
        boolean isExpanded;
        // A position missing from expandedStates counts as collapsed. For example, if position 3
        // is absent, isExpanded is false and put(3, true) follows; the next call for 3 finds true
        // and stores false.
        if (memberAdapter2.expandedStates.containsKey(position) && memberAdapter2.expandedStates.get(position)) {
            isExpanded = true;
        } else {
            isExpanded = false;
        }
        memberAdapter2.expandedStates.put(position, !isExpanded);
        // The whole list is redrawn so the toggled row renders in its new state.
        memberAdapter2.notifyDataSetChanged();
    }
}
