/*
 * Renders each alliance authentication application record as a list row. Each row shows when the
 * application was filed and a Chinese status label, and marks rejected ones by selecting the
 * status view.
 */
package com.calvera.knowledge.alliance.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.knowledge.R;
import com.calvera.knowledge.alliance.model.entity.AllianceAuthRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 认证申请记录适配器
 */
public final class AuthRecordAdapter extends BaseListAdapter<AllianceAuthRecord> {
    public AuthRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AllianceAuthRecord record = items.get(position);
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. ViewHolder.get then
            // supplies the view lookups for that row.
            convertView = inflater.inflate(R.layout.item_identiify_record, null);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView applyTime = holder.getView(R.id.tech_tv_apply_time);
        TextView applyStatus = holder.getView(R.id.tech_tv_apply_status);
        Date createDate = record.getCreateDate();

        // The pattern gives zero-padded year, month and day with Chinese unit characters, then
        // hour:minute in 24-hour form.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        applyTime.setText(sf.format(createDate) + "发起的申请");

        String statusShow = "";
        // Selection is cleared first because a recycled row may still carry the selected state of
        // a rejected record. Only "disapproved" sets it again.
        applyStatus.setSelected(false);
        // Any status other than the three known values shows the fallback label.
        if (record.getStatus().equals("wait")) {
            statusShow = "待审核";
        } else if (record.getStatus().equals("approved")) {
            statusShow = "通过";
        } else if (record.getStatus().equals("disapproved")) {
            statusShow = "未通过";
            applyStatus.setSelected(true);
        } else {
            statusShow = "异常";
        }
        applyStatus.setText(statusShow);
        return convertView;
    }
}
