/*
 * Grid of question numbers for one question type on the answer sheet. ExamAnswerSheetTypeAdapter
 * creates one per type row and passes in that row's number list and the shared answered list. Each
 * cell shows a number, marks it selected and swaps its background when the number is in the
 * answered list. A click sends that number, not the cell position, to the listener unless the grid
 * is read-only.
 */
package com.calvera.exam.offline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.exam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡中一种题型的题号：已作答的题号高亮，点击题号交给ExamAnswerSheetItemListener
 */
public class ExamAnswerSheetItemAdapter extends RecyclerView.Adapter<ExamAnswerSheetItemAdapter.NumberViewHolder> {

    private final Context context;
    private final boolean readOnly;
    private final List<Integer> questionNumbers;
    private final List<Integer> answeredNumbers;
    private final ExamAnswerSheetItemListener listener;

    /**
     * @param readOnly        为true时题号只作展示，点击无效
     * @param questionNumbers 该题型的题号（从1开始）
     * @param answeredNumbers 已作答的题号（从1开始）
     */
    public ExamAnswerSheetItemAdapter(Context context, boolean readOnly, List<Integer> questionNumbers,
                                      List<Integer> answeredNumbers, ExamAnswerSheetItemListener listener) {
        this.context = context;
        this.readOnly = readOnly;
        // Null lists become empty ones, so getItemCount and contains never see null. Non-null
        // lists are kept by reference, so a caller that changes them must call the notify methods
        // to refresh the grid.
        this.questionNumbers = questionNumbers == null ? new ArrayList<Integer>() : questionNumbers;
        this.answeredNumbers = answeredNumbers == null ? new ArrayList<Integer>() : answeredNumbers;
        this.listener = listener;
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberViewHolder(LayoutInflater.from(context).inflate(R.layout.exam_item_answer_sheet_number, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        // The number is looked up by position and captured for the click: for numbers [4, 5, 6],
        // position 1 binds 5, and a click on that cell sends 5.
        final int number = questionNumbers.get(position);
        holder.numberView.setText(String.valueOf(number));
        boolean answered = answeredNumbers.contains(number);
        holder.numberView.setSelected(answered);
        holder.numberView.setBackgroundResource(answered ? R.drawable.exam_bg_sheet_answered : R.drawable.exam_bg_sheet_unanswered);
        holder.numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readOnly is checked at click time, so a click listener is still attached in
                // read-only mode but does nothing.
                if (!readOnly && listener != null) {
                    listener.pickSingleQuestion(number);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionNumbers.size();
    }

    static class NumberViewHolder extends RecyclerView.ViewHolder {

        final TextView numberView;

        NumberViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_exam_sheet_number);
        }
    }

    public interface ExamAnswerSheetItemListener {
        /**
         * @param index 选中的题号（从1开始）
         */
        void pickSingleQuestion(int index);
    }
}
