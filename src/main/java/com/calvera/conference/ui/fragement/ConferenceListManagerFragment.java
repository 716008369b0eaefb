/*
 * Lists the conferences tied to the signed-in user. It reuses the parent's request path, page
 * parsing and adapter, but replaces the query. Item clicks and detail opening work the same as in
 * the parent and are made final here.
 */
package com.calvera.conference.ui.fragement;

import android.content.Intent;
import android.text.TextUtils;

import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.ConferenceDetailActivity;

/**
 * 我的会议管理 -列表页
 */
public class ConferenceListManagerFragment extends ConferenceListFragment {

    @Override
    protected final void onItemClick(int position, Object item) {
        openDetail((Conference) item);
    }

    @Override
    protected final void openDetail(Conference conference) {
        Intent intent = new Intent();
        intent.putExtra("conference_id", conference.getId());
        intent.setClass(context, ConferenceDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected final BaseQO createQuery(String query) {
        // With no user id, the login screen is opened and null is returned in place of a query.
        String userId = currentUser.getId();
        if (TextUtils.isEmpty(userId)) {
            openLogin();
            return null;
        }
        ConferenceQO conferenceQO = new ConferenceQO();
        // Ten per page. Remove is set to false and applyOpen to true, and results are scoped by
        // the "my_manage_conference" scene and the login user id. The parent's projections and
        // ordering are not applied here.
        conferenceQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        conferenceQO.setPageSize(10);
        conferenceQO.setRemove(false);
        conferenceQO.setFetchImages(true);
        conferenceQO.setApplyOpen(true);
        conferenceQO.setDataUseScene("my_manage_conference");
        conferenceQO.setLoginUserId(userId);
        return conferenceQO;
    }
}
