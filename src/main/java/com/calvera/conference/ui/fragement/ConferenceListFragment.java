/*
 * Pages through conferences for a list screen. onAttach reads an optional "conference_type",
 * createQuery builds a paged ConferenceQO, and parsePage turns each page into Conference items for
 * ConferenceListAdapter. Tapping an item goes through openDetail, which opens
 * ConferenceDetailActivity with the item's id. Subclasses can override createQuery and openDetail
 * to reuse this list for other scopes.
 */
package com.calvera.conference.ui.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.ConferenceDetailActivity;
import com.calvera.conference.ui.adapter.ConferenceListAdapter;

import java.util.List;

/**
 * 会议列表
 */
public class ConferenceListFragment extends BaseDataPageViewFragment {

    /**
     * 会议类型
     * live 直播会议
     */
    private String conferenceType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle data = getArguments();
        if (data != null) {
            // Only the value "live" changes the query. A null or any other type adds no live
            // filter.
            conferenceType = data.getString("conference_type");
        }
    }

    @Override
    protected final String getRequestUrl() {
        return ConferenceApiPaths.conferenceQueryPath;
    }

    @Override
    protected BaseQO createQuery(String query) {
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // Ten items per page, ordered by sort value and then by creation date, both descending.
        // Images and join status are also requested for the list cells.
        conferenceQO.setPageSize(10);
        conferenceQO.setFetchImages(true);
        conferenceQO.setOrderBySort(BaseQO.ORDER_DESC);
        conferenceQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        conferenceQO.setFetchJoinStatus(true);

        if (TextUtils.equals(conferenceType, "live")) {
            conferenceQO.setLive(true);
        }

        // Only these properties are requested for each conference in the list.
        String[] projections = new String[]{
                "id",
                "baseInfo.title",
                "baseInfo.score",
                "baseInfo.scoreType",
                "baseInfo.beginDate",
                "baseInfo.endDate",
                "baseInfo.address",
                "baseInfo.createDate",
                "baseInfo.sponsor",
                "baseInfo.liveStatus",
                "baseInfo.live"
        };
        conferenceQO.setProjectionProperties(projections);
        // A non-empty search text becomes a title filter with setTitleLike(true); empty text adds
        // no title filter.
        if (!TextUtils.isEmpty(query)) {
            conferenceQO.setTitle(query);
            conferenceQO.setTitleLike(true);
        }
        return conferenceQO;
    }

    @Override
    protected final List<Conference> parsePage(PaginationO paginationO) {
        // A null page gives null rather than an empty list.
        return paginationO == null ? null : paginationO.getList(Conference.class);
    }

    @Override
    protected void onItemClick(int position, Object item) {
        openDetail((Conference) item);
    }

    @NonNull
    @Override
    protected final IAdapter<Conference> createAdapter() {
        return new ConferenceListAdapter(context);
    }


    protected void openDetail(Conference conference) {
        Intent intent = new Intent();
        // The detail screen receives only the id, under "conference_id".
        intent.putExtra("conference_id", conference.getId());
        intent.setClass(context, ConferenceDetailActivity.class);
        startActivity(intent);
    }
}
