/*
 * Lists the current user's demonstration-base application records page by page and opens the
 * detail screen when a row is tapped. The base paging fragment gets four pieces: the query
 * endpoint, a query filtered by applier id, a parser from PaginationO to a record list, and one
 * cached adapter. Each row shows the record's creation time through dateFormat and a status label
 * mapped from the server's status string.
 */
package com.calvera.demonstration.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.certificate.R;
import com.calvera.demonstration.model.entity.DemonstrationBaseApplyRecord;
import com.calvera.demonstration.model.qo.DemonstrationBaseApplyRecordQO;
import com.calvera.demonstration.ui.DemonstrationApplyRecordDetail;

import java.text.SimpleDateFormat;
import java.util.List;

public class DemonstrationApplyRecordListFragment extends BaseDataPageViewFragment<DemonstrationBaseApplyRecord> {

    /**
     * The pattern gives a four-digit year, two-digit month and day, each followed by its Chinese
     * unit character, then 24-hour time without seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");

    @Override
    protected final void onItemClick(int position, Object item) {
        DemonstrationBaseApplyRecord record = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), DemonstrationApplyRecordDetail.class);
        intent.putExtra("demonstration_apply_record_detail", record.getId());
        startActivity(intent);
    }

    @Override
    protected final List<DemonstrationBaseApplyRecord> parsePage(PaginationO paginationO) {
        // A null page gives a null list; otherwise records are read from the page's list as
        // DemonstrationBaseApplyRecord objects.
        return paginationO == null ? null : paginationO.getList(DemonstrationBaseApplyRecord.class);
    }

    @Override
    protected final String getRequestUrl() {
        // Same endpoint as the detail screen, but here the query carries an applier id instead of
        // a record id.
        return "/demonstrationbase/record/query";
    }

    @Override
    protected final BaseQO createQuery(String condition) {
        DemonstrationBaseApplyRecordQO qo = new DemonstrationBaseApplyRecordQO();
        qo.setApplierId(currentUser.getId());
        return qo;
    }

    @Override
    @NonNull
    protected final IAdapter<DemonstrationBaseApplyRecord> createAdapter() {
        // Returns the existing adapter when one exists, so repeated calls keep a single instance
        // and its items.
        if (this.adapter != null) {
            return this.adapter;
        } else {
            this.adapter = new IAdapter<DemonstrationBaseApplyRecord>() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder viewHolder = (IViewHolder) holder;
                    TextView timeView = viewHolder.findView(R.id.tv_demon_apply_time);
                    TextView statusView  = viewHolder.findView(R.id.tv_demon_apply_status);
                    DemonstrationBaseApplyRecord record = getItem(position);
                    // Fallback kept when reading or formatting the creation date throws, for
                    // example on a missing date, so the row never shows a blank time.
                    String time = "申请时间未知";
                    try {
                        time = dateFormat.format(record.getCreatedDate()) + "发起申请";
                    } catch (Exception e) {

                    }
                    timeView.setText(time);

                    String status = null;
                    try {
                        status = record.getStatus();
                    } catch (Exception e) {

                    }
                    // "approved", "disapproved" and "wait" map to their labels. Any other value,
                    // including null left by a failed read, keeps the unknown label;
                    // TextUtils.equals accepts null without throwing.
                    String statusText = "未知";
                    if (TextUtils.equals(status, "approved")) {
                        statusText = "审核通过";
                    }else if (TextUtils.equals(status, "disapproved")) {
                        statusText = "审核不通过";
                    }else if (TextUtils.equals(status, "wait")) {
                        statusText = "待审核";
                    }

                    statusView.setText(statusText);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return IViewHolder.create(DemonstrationApplyRecordListFragment.this.getContext(), parent, R.layout.item_demon_apply_record);
                }
            };
            return this.adapter;
        }
    }

}
