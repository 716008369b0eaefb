/*
 * Supplies the hooks that a paging list base class calls to show offline exams: the request URL, a
 * query built for each request, the parsing of each returned page and the adapter for rows. The
 * skill filter is read once from the arguments in onAttach, which comes early in the fragment
 * lifecycle. Tapping a row opens the detail screen with the exam id. The header link opens the
 * abandon record screen only when the user is logged in.
 */
package com.calvera.exam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.activity.ExamJoinAbandonRecodeActivity;
import com.calvera.exam.activity.ExamJoinDetailActivity;
import com.calvera.exam.adapter.OfflineExamAdapter;
import com.calvera.exam.model.entity.OfflineExam;
import com.calvera.exam.model.qo.OfflineExamQO;

import java.util.List;

/**
 * 线下考试报名列表：分页列出考试（带当前用户的报名状态），点击进入考试详情；
 * 顶部"我的弃考记录"进入放弃考试记录。参数"skill_id"按技能岗位筛选。
 */
public class ExamJoinListFragment extends BaseDataPageViewFragment<OfflineExam> {

    /**
     * 技能岗位ID，为空时不筛选
     */
    private String skillId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments, skillId stays null, and createQuery treats that the same as an empty
        // id: no skill filter is applied.
        Bundle bundle = getArguments();
        if (bundle != null) {
            skillId = bundle.getString("skill_id");
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // A null parent means the layout params on the XML root are not resolved against any
        // container.
        View view = inflater.inflate(R.layout.exam_fragment_join_list, null);
        view.findViewById(R.id.tv_exam_abandon_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abandon records belong to a user, so a guest gets a toast and the login screen
                // instead of the list.
                if (isLoggedIn()) {
                    startActivity(new Intent(getContext(), ExamJoinAbandonRecodeActivity.class));
                } else {
                    toast("请先登录！");
                    openLogin();
                }
            }
        });
        return view;
    }

    @Override
    protected String getRequestUrl() {
        return ExamUrls.examQuery;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        OfflineExamQO qo = new OfflineExamQO();
        // Asks for a paginated result, which parsePage then unwraps into a list.
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // Makes each returned exam carry the current user's own status along with the exam data.
        qo.setFetchJoinStatus(true);
        // An empty or null skillId leaves the skill position unset, so every exam is listed.
        if (!TextUtils.isEmpty(skillId)) {
            qo.setSkillPositionId(skillId);
        }
        return qo;
    }

    @Override
    protected List<OfflineExam> parsePage(PaginationO paginationO) {
        // A null page gives a null list rather than an empty one; the entries are deserialized as
        // OfflineExam.
        return paginationO == null ? null : paginationO.getList(OfflineExam.class);
    }

    @NonNull
    @Override
    protected IAdapter<OfflineExam> createAdapter() {
        return new OfflineExamAdapter(getContext());
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
        OfflineExam exam = (OfflineExam) itemData;
        // Guards against a null row so that no detail screen is opened without an exam id.
        if (exam == null) {
            return;
        }
        Intent intent = new Intent(getContext(), ExamJoinDetailActivity.class);
        // Only the id is passed under the key "offlineExamId", not the OfflineExam object itself.
        intent.putExtra("offlineExamId", exam.getId());
        startActivity(intent);
    }
}
