/*
 * Outer list of the answer sheet: one row per question type, each holding a five-column grid
 * backed by an ExamAnswerSheetItemAdapter built from that type's question numbers. Every grid
 * shares the same answered list, read-only flag and click listener, so a tap in any row reaches
 * one listener with the question number.
 */
package com.calvera.exam.offline.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.exam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 答题卡：每种题型一行，标题下是该题型的题号。题型键：0单选、1多选、2判断、3名词解释、4问答、5填空。
 */
public class ExamAnswerSheetTypeAdapter extends RecyclerView.Adapter<ExamAnswerSheetTypeAdapter.TypeViewHolder> {

    private static final String[] TYPE_NAMES = {"单选题", "多选题", "判断题", "名词解释", "问答题", "填空题"};

    private final Context context;
    private final boolean readOnly;
    private final List<Integer> typeKeys = new ArrayList<>();
    private final Map<Integer, List<Integer>> typeIndexMap;
    private final List<Integer> answeredIndexes;
    private final ExamAnswerSheetItemAdapter.ExamAnswerSheetItemListener listener;

    public ExamAnswerSheetTypeAdapter(Context context, boolean readOnly, Map<Integer, List<Integer>> typeIndexMap,
                                      List<Integer> answeredIndexes, ExamAnswerSheetItemAdapter.ExamAnswerSheetItemListener listener) {
        this.context = context;
        this.readOnly = readOnly;
        // 按题型键的顺序显示
        this.typeIndexMap = typeIndexMap == null ? new TreeMap<Integer, List<Integer>>() : new TreeMap<>(typeIndexMap);
        this.typeKeys.addAll(this.typeIndexMap.keySet());
        // Passed unchanged; ExamAnswerSheetItemAdapter replaces a null list with an empty one.
        this.answeredIndexes = answeredIndexes;
        this.listener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.exam_item_answer_sheet_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        int type = typeKeys.get(position);
        List<Integer> numbers = typeIndexMap.get(type);
        // Keys outside 0 to 5 get the generic label instead of indexing past TYPE_NAMES.
        String name = type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "其他";
        holder.typeNameView.setText(name + "（共" + numbers.size() + "题）");
        // A new layout manager and inner adapter are set on every bind, so a recycled row never
        // keeps the previous type's numbers.
        holder.numberRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        holder.numberRecycler.setAdapter(new ExamAnswerSheetItemAdapter(context, readOnly, numbers, answeredIndexes, listener));
    }

    @Override
    public int getItemCount() {
        return typeKeys.size();
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {

        final TextView typeNameView;
        final RecyclerView numberRecycler;

        TypeViewHolder(View itemView) {
            super(itemView);
            typeNameView = itemView.findViewById(R.id.tv_exam_sheet_type);
            numberRecycler = itemView.findViewById(R.id.rv_exam_sheet_numbers);
        }
    }
}
