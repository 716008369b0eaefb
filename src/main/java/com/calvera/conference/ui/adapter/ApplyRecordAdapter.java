/*
 * Feeds apply records into a ListView. A conf_item_apply_record row is inflated only when none can
 * be recycled, and is filled through the static bind, which ApplyRecordAdapter2 also calls so both
 * lists look alike. setData copies the caller's list, so later changes to that list do not reach
 * the adapter; a null list is passed on as null.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceApplyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名记录列表：报名人、报名时间、参会方式与审核状态。
 */
public class ApplyRecordAdapter extends BaseListAdapter<ConferenceApplyRecord> {

    public ApplyRecordAdapter(Context context) {
        super(context);
    }

    public void setData(List<ConferenceApplyRecord> records) {
        setItems(records == null ? null : new ArrayList<>(records));
    }

    public void addData(List<ConferenceApplyRecord> records) {
        if (records != null) {
            addItems(records);
        }
    }

    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse the recycled row when the ListView offers one, and inflate only when it does not.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conf_item_apply_record, parent, false);
        }
        bind(convertView, getItem(position));
        return convertView;
    }

    public static void bind(View row, ConferenceApplyRecord record) {
        // Falls back to a fixed label when the user name is null or empty, so the name view is
        // never blank.
        String name = TextUtils.isEmpty(record.getUserName()) ? "报名记录" : record.getUserName();
        ((TextView) row.findViewById(R.id.tv_conf_record_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_conf_record_date)).setText(ConferenceViews.date(record.getCreateDate()));
        ((TextView) row.findViewById(R.id.tv_conf_record_type)).setText(ConferenceViews.joinType(record.getJoinType()));
        ((TextView) row.findViewById(R.id.tv_conf_record_status)).setText(ConferenceViews.applyStatus(record));
        TextView remarkView = row.findViewById(R.id.tv_conf_record_remark);
        remarkView.setText(record.getRemark());
        // Both branches are set on every bind, so a recycled row that showed a remark hides it for
        // a record with a null or empty remark.
        remarkView.setVisibility(TextUtils.isEmpty(record.getRemark()) ? View.GONE : View.VISIBLE);
    }
}
