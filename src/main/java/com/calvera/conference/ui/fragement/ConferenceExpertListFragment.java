/*
 * Lists the guests of one conference. onAttach reads "conference_id" from the arguments, and
 * createQuery puts that id into a ConferenceExpertQO. The base list fragment receives the request
 * path, that query, the parseList converter to ConferenceExpert items and the ConfExpertAdapter.
 */
package com.calvera.conference.ui.fragement;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataListViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.conference.model.entity.ConferenceExpert;
import com.calvera.conference.model.qo.ConferenceExpertQO;
import com.calvera.conference.ui.adapter.ConfExpertAdapter;

import java.util.List;

/**
 * 会议嘉宾列表
 */
public class ConferenceExpertListFragment extends BaseDataListViewFragment {

    /**
     * 会议id
     */
    private String conferenceId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null here. An empty id shows a toast and finishes the host
        // activity.
        conferenceId = getArguments().getString("conference_id");
        if (TextUtils.isEmpty(conferenceId)) {
            toast("未获取到会议的id!");
            getActivity().finish();
        }
    }

    @Override
    protected final List<ConferenceExpert> parseList(JSONResultO jsonResultO) {
        return jsonResultO.getList(ConferenceExpert.class);
    }

    @Override
    protected final String getRequestUrl() {
        return "/conference/expert/query";
    }

    @Override
    protected final BaseQO createQuery(String query) {
        // The search text is ignored; only the conference id filters the list.
        ConferenceExpertQO expertQO = new ConferenceExpertQO();
        expertQO.setConferenceId(conferenceId);
        return expertQO;
    }

    @Override
    protected final void onItemClick(int position, Object item) {

    }

    @NonNull
    @Override
    protected final IAdapter<ConferenceExpert> createAdapter() {
        // Reuses the inherited adapter field when it is already set, so repeated calls return the
        // same instance.
        if (adapter == null) {
            adapter = new ConfExpertAdapter(getContext());
        }
        return adapter;
    }
}
