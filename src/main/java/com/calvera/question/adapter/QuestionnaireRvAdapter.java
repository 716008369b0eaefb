/*
 * RecyclerView list of diagnosis questionnaire templates; rows use the same layout and binding as
 * DiagnoseListAdapter, showing title and question count.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaireTemplate;
import com.calvera.question.R;

/**
 * 问诊单模板列表
 */
public class QuestionnaireRvAdapter extends IAdapter<DiagnoseQuestionnaireTemplate> {

    private final Context context;

    public QuestionnaireRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must match the ids bindTemplate reads.
        return IViewHolder.create(context, parent, R.layout.item_diagnose_template);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null item is shown with an empty title and intro.
        DiagnoseListAdapter.bindTemplate(holder.itemView, getItem(position));
    }
}
