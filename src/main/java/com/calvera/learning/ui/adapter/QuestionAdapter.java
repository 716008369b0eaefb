/*
 * Lists KBQuestionDTO questions in item_list_learning_question rows. Each title is numbered from 1
 * and rendered as HTML with an image getter bound to the title view. The video play time is shown
 * as minutes and seconds, and the answer status picks a right or wrong icon. Any exception during
 * binding is printed and stops the remaining steps for that row.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.tools.html.HtmlImageGetter;
import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;
import com.calvera.learning.R;

/**
 * 题目列表适配器。
 */
public final class QuestionAdapter extends BaseListAdapter<KBQuestionDTO> {

    public QuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_list_learning_question, null);
        } else {
            view = convertView;
        }
        ViewHolder viewHolder = ViewHolder.get(view);
        TextView titleView = viewHolder.findView(R.id.tv_question_title);
        TextView timeView = viewHolder.findView(R.id.tv_question_time);
        ImageView imgAnswer = viewHolder.findView(R.id.img_answer);
        KBQuestionDTO questionDTO = getItem(position);
        if (questionDTO != null) {
            String time_1;
            try {
                // Position 0 gets the prefix "1、", so the numbering starts at 1.
                titleView.setText(Html.fromHtml((position + 1) + "、" + questionDTO.getTitle(),
                        new HtmlImageGetter(titleView), null));
                int second, minute;
                double d = questionDTO.getPlayTime();
                // Fractions are dropped. A play time of 125.7 gives second 5 and minute 2, shown
                // as "2′5″"; a play time of 45 gives "45″" with no minute part.
                second = (int) (d % 60);
                time_1 = "知识点所在时间：" + second + "″";
                if (d >= 60) {
                    minute = (int) (d / 60);
                    time_1 = "知识点所在时间：" + minute + "′";
                    time_1 = time_1 + second + "″";
                }
                timeView.setText(time_1);
                // Hidden first so a recycled row does not keep an old icon; any status other than
                // "right" or "wrong" leaves it hidden.
                imgAnswer.setVisibility(View.GONE);
                if (TextUtils.equals(questionDTO.getAnswerStatus(), "right")) {
                    imgAnswer.setImageResource(R.drawable.ic_learning_answer_true);
                    imgAnswer.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(questionDTO.getAnswerStatus(), "wrong")) {
                    imgAnswer.setImageResource(R.drawable.ic_learning_answer_faile);
                    imgAnswer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
