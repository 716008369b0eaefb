/*
 * Lists the current user's sign-up records for one conference. Its overrides supply the request
 * (getRequestUrl, createQuery), read the reply (parseList) and build the rows (createAdapter) for
 * BaseDataListViewFragment. parseList also passes each loaded list to the OnDataListener, so a
 * host screen can react to the records. A row click opens SignupInformationDetailActivity for the
 * conference.
 */
package com.calvera.conference.ui.fragement;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataListViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.qo.ConferenceApplyRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.SignupInformationDetailActivity;
import com.calvera.conference.ui.adapter.ApplyRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户在某个会议(参数 conference_id)下的报名记录；每次加载后把记录交给 OnDataListener。点击记录查看审核结果。
 */
public class ConfApplyRecordListFragment extends BaseDataListViewFragment<ConferenceApplyRecord> {

    /**
     * 报名记录加载完成
     */
    public interface OnDataListener {
        /**
         * @param dataList 报名记录，没有时为空列表
         */
        void onDataLoaded(List<ConferenceApplyRecord> dataList);
    }

    private String conferenceId;

    /**
     * The listener is optional; when it is null, loaded records are only shown in the list.
     */
    private OnDataListener onDataListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // A missing argument bundle leaves conferenceId null, and null is then put into the
            // query as the conference id.
            conferenceId = getArguments().getString("conference_id");
        }
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    /**
     * 重新加载报名记录
     */
    public void refreshData() {
        // Public entry point that lets a host trigger the base class's refresh.
        refresh();
    }

    @Override
    protected List<ConferenceApplyRecord> parseList(JSONResultO resultO) {
        // A null list in the reply is replaced with an empty one, so neither the listener nor the
        // caller of parseList gets null.
        List<ConferenceApplyRecord> records = resultO.getList(ConferenceApplyRecord.class);
        if (records == null) {
            records = new ArrayList<>();
        }
        // The listener is called during parsing, with the same list instance that is returned.
        if (onDataListener != null) {
            onDataListener.onDataLoaded(records);
        }
        return records;
    }

    @Override
    protected String getRequestUrl() {
        // The URL is the conference path followed by the apply-query path.
        return ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyQueryPath;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        // keywords is not used; records are filtered by user and conference only.
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);
        ConferenceApplyRecordQO qo = new ConferenceApplyRecordQO();
        // The signed-in user's id limits the records to that user's own sign-ups.
        qo.setUserId(currentUser.getId());
        // Records come back without their conference attached.
        qo.setFetchConference(false);
        qo.setConferenceQO(conferenceQO);
        return qo;
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
        // Only conference_id is passed to the detail screen; position and itemData are not used.
        Intent intent = new Intent(getContext(), SignupInformationDetailActivity.class);
        intent.putExtra("conference_id", conferenceId);
        startActivity(intent);
    }

    @NonNull
    @Override
    protected IAdapter<ConferenceApplyRecord> createAdapter() {
        return new IAdapter<ConferenceApplyRecord>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return IViewHolder.create(getContext(), parent, R.layout.conf_item_apply_record);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Row binding is handed to ApplyRecordAdapter.bind on the row's root view.
                ApplyRecordAdapter.bind(holder.itemView, getItem(position));
            }
        };
    }
}
