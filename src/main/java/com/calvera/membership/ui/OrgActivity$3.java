package com.calvera.membership.ui;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.organization.entity.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a page of organizations: page 1 replaces the rows, later pages are appended, and the
 * server's page number and last-page flag are kept for the next request.
 */
final class OrgActivity$3 extends NetResponseListener {
    final OrgActivity activity;
    // loadList sets pageNo to the requested page just before it creates this listener.
    final int page;

    OrgActivity$3(OrgActivity activity) {
        super();
        this.activity = activity;
        this.page = activity.pageNo;
    }

    @Override
    public final void onSuccess(JSONResultO jsonResultO) {
        PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
        if (paginationO != null) {
            this.activity.pageNo = paginationO.getPageNo();
        }
        this.activity.hasMoreData = paginationO != null && !paginationO.isLastPage();
        List<Organization> organizations = null;
        if (paginationO != null) {
            organizations = paginationO.getList(Organization.class);
        }
        this.activity.organizations = organizations;
        if (organizations != null && organizations.size() > 0) {
            if (this.activity.pageNo > 1) {
                this.activity.adapter.addItems(organizations);
            } else {
                this.activity.adapter.setItems(organizations);
            }
        } else if (this.activity.pageNo <= 1) {
            this.activity.adapter.setItems(new ArrayList<Organization>());
        }
        this.activity.finishRefresh();
    }

    @Override
    public final void onFailed(JSONResultO jsonResultO) {
        if (this.page > 1 && this.activity.pageNo == this.page) {
            this.activity.pageNo = this.page - 1;
        }
        this.activity.finishRefresh();
        this.activity.toast(jsonResultO.getMessage());
    }
}
