/*
 * Lists diagnosis questionnaire templates in a ListView; the static bindTemplate fills each row
 * with title and question count and is reused by QuestionnaireRvAdapter.
 */
package com.calvera.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.question.R;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaireTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊单模板列表(ListView)
 */
public class DiagnoseListAdapter extends BaseAdapter {

    /**
     * 显示的模板，由调用者赋值后 notifyDataSetChanged
     */
    public List<DiagnoseQuestionnaireTemplate> diagnoseTemplates = new ArrayList<>();

    private final LayoutInflater inflater;

    public DiagnoseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return diagnoseTemplates == null ? 0 : diagnoseTemplates.size();
    }

    @Override
    public DiagnoseQuestionnaireTemplate getItem(int position) {
        // Only called for positions below getCount, which is 0 for a null list.
        return diagnoseTemplates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView; bindTemplate rewrites both texts every time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_diagnose_template, parent, false);
        }
        bindTemplate(convertView, getItem(position));
        return convertView;
    }

    /**
     * 将模板显示到 item_diagnose_template 布局：标题与题目数
     */
    static void bindTemplate(View view, DiagnoseQuestionnaireTemplate template) {
        TextView titleText = view.findViewById(R.id.tv_diagnose_title);
        TextView introText = view.findViewById(R.id.tv_diagnose_intro);
        titleText.setText(template == null || template.getTitle() == null ? "" : template.getTitle());
        String intro = template == null || template.getIntro() == null ? "" : template.getIntro();
        // A null template or null question list gives 0, and then only the intro is shown.
        int count = template == null || template.getQuestions() == null ? 0 : template.getQuestions().size();
        if (count > 0) {
            // With 3 questions and intro "abc", the text is the count string followed by " abc";
            // an empty intro adds no space.
            intro = view.getContext().getString(R.string.question_diagnose_count, count) + (intro.length() > 0 ? " " + intro : "");
        }
        introText.setText(intro);
    }
}
