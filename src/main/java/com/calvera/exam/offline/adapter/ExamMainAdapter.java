/*
 * Binds Practice items to list rows: the title, an info line with question count and formatted
 * date, and a horizontal list of tag chips whose click and long-click listeners come from the
 * constructor. A row click asks the owner fragment whether the user is logged in, then either
 * opens the practice content or shows the login prompt.
 */
package com.calvera.exam.offline.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.common.html.HtmlActivity;
import com.calvera.exam.R;
import com.calvera.exam.adapter.ExamViews;
import com.calvera.exam.model.entity.Practice;
import com.calvera.exam.offline.fragment.ExamMainFragment;
import com.calvera.baselibrary.base.BaseListAdapter;

/**
 * 考核练习列表：标题、题量与发布时间、标签（点击标签按它筛选）。点击一条练习，登录后打开练习内容。
 */
public class ExamMainAdapter extends BaseListAdapter<Practice> {

    private final ExamMainFragment ownerFragment;
    private final ExamMainTagItemAdapter.TagItemClickListener tagClickListener;
    private final ExamMainTagItemAdapter.TagItemListener tagItemListener;

    public ExamMainAdapter(Context context, ExamMainFragment ownerFragment,
                           ExamMainTagItemAdapter.TagItemClickListener tagClickListener,
                           ExamMainTagItemAdapter.TagItemListener tagItemListener) {
        super(context);
        this.ownerFragment = ownerFragment;
        this.tagClickListener = tagClickListener;
        this.tagItemListener = tagItemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every text, the tag adapter and the click listener below are set
        // again on each call; otherwise a row would keep showing the previous practice.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_item_practice, parent, false);
        }
        final Practice practice = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_practice_title)).setText(practice.getTitle());
        // A null question count shows as 0, as in "共0题".
        int questionNum = practice.getQuestionNum() == null ? 0 : practice.getQuestionNum();
        ((TextView) convertView.findViewById(R.id.tv_exam_practice_info))
                .setText("共" + questionNum + "题  " + ExamViews.date(practice.getCreateDate()));
        RecyclerView tagRecycler = convertView.findViewById(R.id.rv_exam_practice_tags);
        tagRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setAdapter(new ExamMainTagItemAdapter(context, practice.getPracticeTagNames(), tagClickListener, tagItemListener));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not bind time, so logging in while the list is
                // on screen takes effect on the next click.
                if (ownerFragment.checkLoggedIn()) {
                    Intent intent = new Intent(context, HtmlActivity.class);
                    intent.putExtra("title", practice.getTitle());
                    // The intro HTML is passed unchanged under the "content" key, with the title
                    // under "title".
                    intent.putExtra("content", practice.getIntro());
                    context.startActivity(intent);
                } else {
                    ownerFragment.showLoginPrompt();
                }
            }
        });
        return convertView;
    }
}
