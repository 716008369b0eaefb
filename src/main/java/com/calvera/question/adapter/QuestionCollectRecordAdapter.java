/*
 * Shows the questions a user has collected, rendering each record's question with the shared
 * ConsultAdapter row.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.question.R;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.entity.QuestionCollectRecord;

/**
 * 我收藏的问题
 */
public class QuestionCollectRecordAdapter extends IAdapter<QuestionCollectRecord> {

    private final Context context;

    public QuestionCollectRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the question lists, which bindQuestion expects.
        return IViewHolder.create(context, parent, R.layout.item_question_consult);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null record passes a null question, which bindQuestion shows as an empty row with the
        // no-title text.
        QuestionCollectRecord record = getItem(position);
        Question question = record == null ? null : record.getQuestion();
        // Reads the stored user on each bind, so login changes show on the next bind.
        ConsultAdapter.bindQuestion(holder.itemView, question, UserPrefs.getUser(context));
    }
}
