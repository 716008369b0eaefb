package com.calvera.membership.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baseresource.RouterPaths;
import com.fendarel.RouterUtils;

/**
 * Opens the member list of the tapped organization.
 */
final class OrgActivity$2 implements AdapterView.OnItemClickListener {
    final OrgActivity activity;

    OrgActivity$2(OrgActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Organization organization = this.activity.adapter.getItem(position);
        RouterUtils.getInstance().openUri(RouterPaths.membershipMembersInOrg
                + "?organization_id=" + organization.getId()
                + "&organization_name=" + Uri.encode(organization.getName()));
    }
}
