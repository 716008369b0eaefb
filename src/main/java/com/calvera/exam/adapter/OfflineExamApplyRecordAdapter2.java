/*
 * Binds detailed application records for the admin list: applicant, status, mobile, ID card, work
 * unit, time and reason. Missing contact fields show as empty after their prefixes, a missing name
 * shows "报名人", and the reason row is hidden when empty. setDataList is the fragment's entry point
 * and forwards to setItems.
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

import java.util.List;

/**
 * 报名记录详情：报名人、手机号、身份证、工作单位、报名时间与审核状态
 */
public class OfflineExamApplyRecordAdapter2 extends BaseListAdapter<OfflineExamApplyRecord> {

    public OfflineExamApplyRecordAdapter2(Context context) {
        super(context);
    }

    public void setDataList(List<OfflineExamApplyRecord> records) {
        setItems(records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_item_apply_record_detail, parent, false);
        }
        OfflineExamApplyRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_record_name)).setText(TextUtils.isEmpty(record.getUserName()) ? "报名人" : record.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_exam_record_status)).setText(ExamViews.applyStatus(record.getStatus()));
        ((TextView) convertView.findViewById(R.id.tv_exam_record_mobile)).setText("手机号：" + valueOf(record.getMobile()));
        ((TextView) convertView.findViewById(R.id.tv_exam_record_id_card)).setText("身份证：" + valueOf(record.getIdCard()));
        ((TextView) convertView.findViewById(R.id.tv_exam_record_company)).setText("工作单位：" + valueOf(record.getWorkUnit()));
        ((TextView) convertView.findViewById(R.id.tv_exam_record_date)).setText("报名时间：" + ExamViews.date(record.getCreateDate()));
        TextView remarkView = convertView.findViewById(R.id.tv_exam_record_remark);
        remarkView.setText("理由：" + record.getRemark());
        // Unlike the other fields, the remark is not passed through valueOf. It relies on being
        // hidden when null or empty.
        remarkView.setVisibility(TextUtils.isEmpty(record.getRemark()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Only null is replaced; any other string, including an empty one, is returned unchanged.
     */
    private static String valueOf(String text) {
        return text == null ? "" : text;
    }
}
