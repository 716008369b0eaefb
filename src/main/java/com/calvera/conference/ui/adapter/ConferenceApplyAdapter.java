/*
 * Binds the user's apply records into a RecyclerView, with one row per record. Each row shows the
 * conference's title and date range through ConferenceViews, plus the record's join type and
 * review status. The conference comes from the record's own conference field, which
 * ConferenceApplyRecordQO.fetchConference asks to be loaded.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceApplyRecord;

/**
 * 我报名的会议：会议标题、举办时间、参会方式与审核状态。
 */
public class ConferenceApplyAdapter extends IAdapter<ConferenceApplyRecord> {

    private final Context context;

    public ConferenceApplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.conf_item_apply);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        ConferenceApplyRecord record = getItem(position);
        TextView titleView = viewHolder.getView(R.id.tv_conf_apply_title);
        TextView dateView = viewHolder.getView(R.id.tv_conf_apply_date);
        TextView typeView = viewHolder.getView(R.id.tv_conf_apply_type);
        TextView statusView = viewHolder.getView(R.id.tv_conf_apply_status);
        // Title and dates are formatted by the same ConferenceViews helpers that the conference
        // list rows use, so both screens show them the same way.
        titleView.setText(ConferenceViews.title(record.getConference()));
        dateView.setText("举办时间:" + ConferenceViews.dateRange(record.getConference()));
        typeView.setText(ConferenceViews.joinType(record.getJoinType()));
        statusView.setText(ConferenceViews.applyStatus(record));
    }
}
