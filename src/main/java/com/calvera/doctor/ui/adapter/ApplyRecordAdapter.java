/*
 * List adapter for medical worker authentication application records, showing the applicant name,
 * time and review status in each row. setList replaces the rows and appendList adds to them
 * through BaseListAdapter. getView reuses convertView and maps the status string to display text
 * through statusText.
 */
package com.calvera.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.doctor.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 认证申请记录列表：申请人、申请时间和审核状态
 */
public class ApplyRecordAdapter extends BaseListAdapter<MedicalWorkerAuthApplyRecord> {

    /**
     * One formatter shared by all rows of this adapter. SimpleDateFormat is not thread-safe, so
     * use it only from the thread that calls getView.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public ApplyRecordAdapter(Context context) {
        super(context);
    }

    public void setList(List<MedicalWorkerAuthApplyRecord> records) {
        setItems(records);
    }

    public void appendList(List<MedicalWorkerAuthApplyRecord> records) {
        addItems(records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a new row only when the list offers no view to reuse.
            convertView = inflater.inflate(R.layout.item_apply_record, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView nameText = holder.findView(R.id.tv_apply_record_name);
        TextView dateText = holder.findView(R.id.tv_apply_record_date);
        TextView statusText = holder.findView(R.id.tv_apply_record_status);

        MedicalWorkerAuthApplyRecord record = getItem(position);
        nameText.setText(record.getName());
        dateText.setText(record.getCreateDate() == null ? "" : dateFormat.format(record.getCreateDate()));
        statusText.setText(statusText(record.getStatus()));
        return convertView;
    }

    /**
     * 审核状态的显示文字
     */
    static String statusText(String status) {
        if (TextUtils.equals(status, MedicalWorkerAuthApplyRecord.STATUS_APPROVED)) {
            return "认证通过";
        }
        if (TextUtils.equals(status, MedicalWorkerAuthApplyRecord.STATUS_DISAPPROVED)) {
            return "认证未通过";
        }
        return "待审核";
    }
}
