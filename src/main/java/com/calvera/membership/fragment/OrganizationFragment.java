/*
 * Lists organizations page by page and routes a tapped row to a destination chosen by the
 * fragment's arguments. onAttach copies the "target_uri" argument into targetUri, and onItemClick
 * then picks one of three paths from it. createQuery asks for ten rows per page with each
 * organization's group included. parsePage turns each returned page into Organization objects
 * shown through an OrganizationAdapter.
 */
package com.calvera.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.common.html.HtmlActivity;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.membership.OrganizationUrls;
import com.calvera.membership.adapter.OrganizationAdapter;
import com.fendarel.RouterUtils;

import java.util.List;

public class OrganizationFragment extends BaseDataPageViewFragment<Organization> {

    /**
     * Route read from the "target_uri" argument; null or empty is handled the same as
     * RouterPaths.groupDetail.
     */
    private String targetUri;

    /**
     * 列表条目点击
     *
     * @param position 指定行号
     * @param item     指定条目
     */
    @Override
    protected final void onItemClick(int position, Object item) {
        Organization organization = (Organization) item;
        // TextUtils.equals and isEmpty both accept null, so a fragment opened without arguments
        // (targetUri null) lands in this branch.
        if (TextUtils.equals(targetUri, RouterPaths.groupDetail) || TextUtils.isEmpty(targetUri)) {
            // A row without a group does nothing on tap, because this branch needs the group id
            // and the group's JSON for the detail route.
            if (organization.getGroup() != null) {
                String organizationId = organization.getId();
                String groupId = organization.getGroup().getId();
                Intent intent = new Intent();
                intent.putExtra("group_id", groupId);
                intent.putExtra("organization_id", organizationId);
                intent.putExtra("organization_name", organization.getName());
                intent.putExtra("group_data", JsonUtils.toJson(organization.getGroup()));
                RouterUtils.getInstance().openUri(RouterPaths.groupDetail, intent);
            }
        } else if (TextUtils.equals(targetUri, RouterPaths.baseCommonHtml)) {
            String intro = organization.getIntro();
            String name = organization.getName();
            Intent intent = new Intent(getContext(), HtmlActivity.class);
            intent.putExtra("content", intro);
            intent.putExtra("title", name);
            // Request code -1 asks for no result, so this acts like a plain startActivity that
            // shows the organization's intro with its name as the title.
            startActivityForResult(intent, -1);
        } else {
            // Any other route receives only the organization id and name; no group data is passed.
            Intent intent = new Intent();
            intent.putExtra("organization_id", organization.getId());
            intent.putExtra("organization_name", organization.getName());
            RouterUtils.getInstance().openUri(targetUri, intent);
        }
    }

    /**
     * Called when a fragment is first attached to its context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // targetUri is set here, during attach, and stays null when the fragment has no
            // arguments.
            targetUri = bundle.getString("target_uri");
        }
    }

    /**
     * 获取请求路径
     *
     * @return String 请求路径
     */
    @Override
    protected final String getRequestUrl() {
        return OrganizationUrls.queryPath;
    }

    /**
     * 创建查询条件对象
     *
     * @param keyword 关键字
     * @return BaseQO 查询条件对象
     */
    @Override
    protected final BaseQO createQuery(String keyword) {
        OrganizationQO organizationQO = new OrganizationQO();
        // Page size is fixed at ten; fetchGroup is set because the group-detail route in
        // onItemClick reads getGroup().
        organizationQO.setPageSize(10);
        organizationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        organizationQO.setFetchGroup(true);
        // A null or empty keyword adds no name filter, so all organizations are queried; otherwise
        // the keyword is set as the name with nameLike on.
        if (!TextUtils.isEmpty(keyword)) {
            organizationQO.setName(keyword);
            organizationQO.setNameLike(true);
        }
        return organizationQO;
    }

    /**
     * 解析分页对象
     *
     * @param pag 分页对象
     * @return List<Organization> 解析数据
     */
    @Override
    protected final List<Organization> parsePage(PaginationO pag) {
        // A null page yields null rather than an empty list.
        return pag == null ? null : pag.getList(Organization.class);
    }

    /**
     * 创建适配器
     *
     * @return IAdapter<Organization> 适配器
     */
    @NonNull
    @Override
    protected final IAdapter<Organization> createAdapter() {
        // A new adapter is built on every call, whereas SpecialMemberFragment reuses its existing
        // one.
        return new OrganizationAdapter(context);
    }
}
