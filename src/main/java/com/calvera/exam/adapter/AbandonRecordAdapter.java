/*
 * Binds abandon records into list rows: exam title, creation time and an optional remark. Title
 * and date text come from ExamViews helpers, so a missing title shows "考试" and a missing date
 * shows an empty string.
 */
package com.calvera.exam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.OfflineExamPromiseRecord;

/**
 * 放弃考试（失约）记录：考试名称、记录时间与说明
 */
public class AbandonRecordAdapter extends BaseListAdapter<OfflineExamPromiseRecord> {

    public AbandonRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_item_abandon_record, parent, false);
        }
        // Views are looked up with findViewById on every bind; no holder is cached.
        OfflineExamPromiseRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_abandon_title)).setText(ExamViews.title(record.getOfflineExam()));
        ((TextView) convertView.findViewById(R.id.tv_exam_abandon_date)).setText(ExamViews.date(record.getCreateDate()));
        TextView remarkView = convertView.findViewById(R.id.tv_exam_abandon_remark);
        remarkView.setText(record.getRemark());
        // The remark row is hidden when the remark is null or empty. Visibility is set on each
        // bind because recycled rows may carry a previous state.
        remarkView.setVisibility(TextUtils.isEmpty(record.getRemark()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
