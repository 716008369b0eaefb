/*
 * Binds conferences into a RecyclerView and holds ConferenceRow, which fills a
 * conf_item_conference row for this adapter and for the ListView-based ConferenceAdapter. A row
 * gets the conference ID in its R.id.id view, a title, and a date range, address and sponsor with
 * fixed prefixes. It also gets a live tag that shows only for live conferences.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;

/**
 * 会议列表(RecyclerView)：标题、直播标记、举办时间、地点、主办单位。
 */
public class ConferenceListAdapter extends IAdapter<Conference> {

    private final Context context;

    public ConferenceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.conf_item_conference);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds through itemView rather than holder lookups, so the same code also serves ListView
        // rows, which have no IViewHolder.
        ConferenceRow.bind(holder.itemView, getItem(position));
    }

    /**
     * 把一个会议填入 conf_item_conference 行
     */
    static final class ConferenceRow {

        private ConferenceRow() {
        }

        static void bind(View row, Conference conference) {
            ((TextView) row.findViewById(R.id.id)).setText(conference.getId());
            ((TextView) row.findViewById(R.id.tv_conf_item_title)).setText(ConferenceViews.title(conference));
            ((TextView) row.findViewById(R.id.tv_conf_item_date)).setText("举办时间:" + ConferenceViews.dateRange(conference));
            ((TextView) row.findViewById(R.id.tv_conf_item_address)).setText("会议地点:" + ConferenceViews.address(conference));
            ((TextView) row.findViewById(R.id.tv_conf_item_sponsor)).setText("主办单位:" + ConferenceViews.sponsor(conference));
            // Visibility is set both ways on every bind, because a recycled row keeps the live tag
            // of the conference it showed before.
            row.findViewById(R.id.tv_conf_item_live).setVisibility(ConferenceViews.isLive(conference) ? View.VISIBLE : View.GONE);
        }
    }
}
