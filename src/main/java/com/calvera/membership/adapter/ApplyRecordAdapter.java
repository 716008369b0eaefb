/*
 * Turns each apply record into a list row that shows when the record was created and a status
 * label for its status code. getView reuses the row view through ViewHolder. It remembers the
 * status text's first colors in a view tag so every bind can restore them before the disapproved
 * case paints the text red.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.membership.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ApplyRecordAdapter extends BaseListAdapter<MedicalWorkerAuthApplyRecord> {
    public ApplyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MedicalWorkerAuthApplyRecord record = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_apply_record, null);
        }
        ViewHolder viewHolder = ViewHolder.get(convertView);
        TextView tv_apply_time = viewHolder.getView(R.id.tv_apply_time);
        TextView tv_apply_status = viewHolder.getView(R.id.tv_apply_status);
        if (tv_apply_status.getTag(R.id.tv_apply_status) == null) {
            tv_apply_status.setTag(R.id.tv_apply_status, tv_apply_status.getTextColors());
        }
        tv_apply_status.setTextColor((ColorStateList) tv_apply_status.getTag(R.id.tv_apply_status));
        Date date = record.getCreateDate();
        // A new formatter is built on every bind, with no space between the day and HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        String createTime = sdf.format(date);
        tv_apply_time.setText(createTime + "发起的申请");
        String status;
        // getStatus() is dereferenced, so the status must not be null. A code other than the three
        // known ones falls through to the last label and keeps the default color.
        if (record.getStatus().equals("wait")) {
            status = "待审核";
        } else if (record.getStatus().equals("approved")) {
            status = "通过";
        } else if (record.getStatus().equals("disapproved")) {
            status = "未通过";
            tv_apply_status.setTextColor(Color.parseColor("#EE0000"));
        } else {
            status = "异常";
        }
        tv_apply_status.setText(status);
        return convertView;
    }
}
