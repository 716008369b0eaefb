/*
 * Binds apply records into list rows showing exam title, time, address and a status label.
 * ExamViews formats the nested exam's fields and most statuses, but approved records get their own
 * waiting label here.
 */
package com.calvera.exam.online.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.exam.R;
import com.calvera.exam.adapter.ExamViews;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;

/**
 * 我的考试列表：考试标题、考试时间、地点与状态（待考、已考、弃考）
 */
public class OnlineExamRecordAdapter extends IAdapter<OfflineExamApplyRecord> {

    /**
     * Used only to inflate row views.
     */
    private final Context context;

    public OnlineExamRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; viewType is ignored.
        return IViewHolder.create(context, parent, R.layout.exam_item_offline_exam);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        // The record's nested exam feeds the title, time and address texts below.
        OfflineExamApplyRecord record = getItem(position);
        ((TextView) viewHolder.getView(R.id.tv_exam_item_title)).setText(ExamViews.title(record.getOfflineExam()));
        ((TextView) viewHolder.getView(R.id.tv_exam_item_time)).setText("考试时间：" + ExamViews.examTime(record.getOfflineExam()));
        ((TextView) viewHolder.getView(R.id.tv_exam_item_address)).setText("考试地点：" + ExamViews.address(record.getOfflineExam()));
        ((TextView) viewHolder.getView(R.id.tv_exam_item_status)).setText(status(record.getStatus()));
    }

    /**
     * Maps "approved" to the waiting label and hands any other status string to
     * ExamViews.applyStatus.
     */
    private static String status(String status) {
        if ("approved".equals(status)) {
            return "待考";
        }
        return ExamViews.applyStatus(status);
    }
}
