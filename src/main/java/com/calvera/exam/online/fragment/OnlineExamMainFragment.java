/*
 * One paged tab of the current user's exam apply records, filtered by a single status. The base
 * page fragment requests getRequestUrl with the query from createQuery, turns each page into
 * records with parsePage, and shows them through createAdapter. Tapping a row opens the exam
 * detail screen for that record.
 */
package com.calvera.exam.online.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;
import com.calvera.exam.model.qo.OfflineExamApplyRecordQO;
import com.calvera.exam.model.qo.OfflineExamQO;
import com.calvera.exam.online.ExamApi;
import com.calvera.exam.online.activity.OnlineExamDetailActivity;
import com.calvera.exam.online.adapter.OnlineExamRecordAdapter;

import java.util.List;

/**
 * 我的考试中的一个标签页：当前用户某一状态（approved待考、finish已考、quit弃考）的报名记录，点击进入考试详情
 */
public class OnlineExamMainFragment extends BaseDataPageViewFragment<OfflineExamApplyRecord> {

    /**
     * @param status 报名记录状态：approved、finish、quit
     */
    public static OnlineExamMainFragment newInstance(String status) {
        // The status is kept in the arguments so it survives fragment re-creation; createQuery
        // reads it back under the same "status" key.
        OnlineExamMainFragment fragment = new OnlineExamMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getRequestUrl() {
        return ExamApi.offlineExamApplyRecordUrl;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        OfflineExamApplyRecordQO qo = new OfflineExamApplyRecordQO();
        // Asks for a paged result, matching parsePage, which reads a PaginationO.
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setOfflineExamQO(new OfflineExamQO());
        // Asks for the nested exam with each record, which the adapter reads for title, time and
        // address.
        qo.setFetchOfflineExam(true);
        qo.setUserId(getCurrentUser().getId());
        // Missing arguments leave the status null.
        qo.setStatus(getArguments() == null ? null : getArguments().getString("status"));
        // Newest records first.
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        return qo;
    }

    @Override
    protected List<OfflineExamApplyRecord> parsePage(PaginationO paginationO) {
        // A null page yields null, not an empty list.
        return paginationO == null ? null : paginationO.getList(OfflineExamApplyRecord.class);
    }

    @NonNull
    @Override
    protected IAdapter<OfflineExamApplyRecord> createAdapter() {
        return new OnlineExamRecordAdapter(getContext());
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
        OfflineExamApplyRecord record = (OfflineExamApplyRecord) itemData;
        if (record == null) {
            return;
        }
        Intent intent = new Intent(getContext(), OnlineExamDetailActivity.class);
        // The detail screen receives the record id under "offlineExamApplyRecordId".
        intent.putExtra("offlineExamApplyRecordId", record.getId());
        startActivity(intent);
    }
}
