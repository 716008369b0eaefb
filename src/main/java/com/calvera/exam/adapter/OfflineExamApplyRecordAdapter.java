/*
 * Binds the user's application records: creation time, status label from ExamViews.applyStatus,
 * and rejection reason. The reason row is hidden when the remark is null or empty.
 */
package com.calvera.exam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;

/**
 * 报名信息页下方的报名记录：报名时间、审核状态与不通过理由
 */
public class OfflineExamApplyRecordAdapter extends BaseListAdapter<OfflineExamApplyRecord> {

    public OfflineExamApplyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_item_apply_record, parent, false);
        }
        // A null creation date shows only the "报名时间：" prefix.
        OfflineExamApplyRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_record_date)).setText("报名时间：" + ExamViews.date(record.getCreateDate()));
        ((TextView) convertView.findViewById(R.id.tv_exam_record_status)).setText(ExamViews.applyStatus(record.getStatus()));
        TextView remarkView = convertView.findViewById(R.id.tv_exam_record_remark);
        // With a null remark this text would read "理由：null". The next line hides the view in that
        // case, so the two lines must stay together.
        remarkView.setText("理由：" + record.getRemark());
        remarkView.setVisibility(TextUtils.isEmpty(record.getRemark()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
