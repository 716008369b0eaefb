/*
 * Supplies a paged doctor list to the base paging fragment. It names the list endpoint and builds
 * each query from the search keyword plus a sort value. It turns every response page into
 * MedicalWorker rows and opens the detail screen for a tapped doctor. The sort value is read from
 * the "sort" argument in onAttach, and createQuery applies it each time it builds a query.
 */
package com.calvera.doctor.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.qo.DoctorQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.ui.DoctorDetailActivity;
import com.calvera.doctor.ui.adapter.DoctorSearchAdapter;

import java.util.List;

/**
 * 医生列表Fragment
 */
public class DoctorListFragment extends BaseDataPageViewFragment {

    /**
     * 当前Fragment页面的排序值
     */
    private String sortOrder;

    @Override
    protected final String getRequestUrl() {
        return ApiUrls.DOCTOR_LIST;
    }

    @Override
    protected final BaseQO createQuery(String keyword) {
        DoctorQO doctorQO = new DoctorQO();
        // Asks for a paginated result and for each doctor's online status.
        doctorQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        doctorQO.setFetchOnlineStatus(true);
        //设置搜索关键字
        if (!TextUtils.isEmpty(keyword)) {
            doctorQO.setEsSearchContent(keyword);
        }
        //设置排序字段
        if (TextUtils.equals(sortOrder, "评价最高")) {
            doctorQO.setOrderByAvgScore(BaseQO.ORDER_DESC);
        } else if (TextUtils.equals(sortOrder, "最近回复")) {
            doctorQO.setOrderByLastReplyDate(BaseQO.ORDER_DESC);
        }
        return doctorQO;
    }

    @Override
    protected final List<MedicalWorker> parsePage(PaginationO paginationO) {
        // A null page yields a null list rather than an empty one.
        return paginationO == null ? null : paginationO.getList(MedicalWorker.class);
    }

    @NonNull
    @Override
    protected final IAdapter<MedicalWorker> createAdapter() {
        // Reuses the adapter already held by the base class, so repeated calls return the same
        // instance with its rows.
        if (adapter != null) {
            return adapter;
        }
        adapter = new DoctorSearchAdapter(getContext());
        return adapter;
    }

    @Override
    protected final void onItemClick(int currentPager, Object data) {
        // Treats every clicked item as a MedicalWorker. The detail screen receives its id under
        // the "doctor_id" extra.
        MedicalWorker mMedicalWorker = (MedicalWorker) data;
        Intent mIntent = new Intent(getContext(), DoctorDetailActivity.class);
        mIntent.putExtra("doctor_id", mMedicalWorker.getId());
        startActivity(mIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // With no arguments sortOrder stays null, so no ordering is added to queries.
        if (null != bundle) {
            //获取当前页面排序值
            sortOrder = bundle.getString("sort", null);
        }
    }
}
