package com.calvera.membership.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calvera.baseresource.RouterPaths;
import com.calvera.membership.model.entity.Member;
import com.fendarel.RouterUtils;

/**
 * Opens the detail page of the member's user when a row is tapped.
 */
final class MemberActivity$2 implements AdapterView.OnItemClickListener {
    final MemberActivity activity;

    MemberActivity$2(MemberActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Member member = (Member) this.activity.memberAdapter.getItem(position);
        // Members without a user are ignored, since the detail route needs the user id.
        if (member.getUser() != null) {
            RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_WORKER_DETAIL + "?medical_worker_id=" + member.getUser().getId());
        }
    }
}
