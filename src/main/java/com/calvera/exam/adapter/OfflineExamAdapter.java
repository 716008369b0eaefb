/*
 * A RecyclerView adapter for offline exams, built on IAdapter. onCreateViewHolder creates an
 * IViewHolder from exam_item_offline_exam, and onBindViewHolder fills title, time, address and
 * join status from ExamViews. The status view is hidden whenever joinStatus returns an empty
 * string.
 */
package com.calvera.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.OfflineExam;

/**
 * 线下考试报名列表：标题、考试时间、地点与当前用户的报名状态
 */
public class OfflineExamAdapter extends IAdapter<OfflineExam> {

    /**
     * Held so onCreateViewHolder can inflate rows; the parent's context is not used.
     */
    private final Context context;

    public OfflineExamAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.exam_item_offline_exam);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only IViewHolder instances.
        IViewHolder viewHolder = (IViewHolder) holder;
        OfflineExam exam = getItem(position);
        ((TextView) viewHolder.getView(R.id.tv_exam_item_title)).setText(ExamViews.title(exam));
        ((TextView) viewHolder.getView(R.id.tv_exam_item_time)).setText("考试时间：" + ExamViews.examTime(exam));
        ((TextView) viewHolder.getView(R.id.tv_exam_item_address)).setText("考试地点：" + ExamViews.address(exam));
        TextView statusView = viewHolder.getView(R.id.tv_exam_item_status);
        String status = ExamViews.joinStatus(exam);
        statusView.setText(status);
        // The badge collapses when there is no status label, for example for an unknown join code.
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
    }
}
