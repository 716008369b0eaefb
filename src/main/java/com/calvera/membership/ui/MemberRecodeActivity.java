/*
 * Shows the current user's membership applications as a paged list. onCreate sets the title and
 * places a RecodeListFragment in the fl_member_recode container. The fragment fills in the hooks
 * of BaseDataPageViewFragment: the request path, the query for each load, how a page becomes
 * records, and the row adapter.
 */
package com.calvera.membership.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;
import com.calvera.membership.adapter.ApplyRecodeAdapter;
import com.calvera.membership.model.entity.OrgJoinApplyRecord;
import com.calvera.membership.model.qo.MemberQO;

import java.util.List;

/**
 * 入会申请记录：当前用户的入会申请，按页列出申请时间和审核状态
 */
public class MemberRecodeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_recode);
        setTitle("申请记录");
        showTitleBack();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_member_recode, new RecodeListFragment())
                .commit();
    }

    /**
     * 当前用户的入会申请记录列表
     */
    public static class RecodeListFragment extends BaseDataPageViewFragment<OrgJoinApplyRecord> {

        @Override
        protected String getRequestUrl() {
            return MemberUrls.queryApplyPath;
        }

        @Override
        protected BaseQO createQuery(String keywords) {
            MemberQO memberQO = new MemberQO();
            // Ten records per page, asked for as a pagination result so parsePage gets a
            // PaginationO.
            memberQO.setPageSize(10);
            memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            // Limits the list to the user stored in UserPrefs; the getId call needs a stored user
            // to be present.
            memberQO.setUserId(UserPrefs.getUser(getContext()).getId());
            return memberQO;
        }

        @Override
        protected List<OrgJoinApplyRecord> parsePage(PaginationO pag) {
            // A null page gives null rather than an empty list.
            return pag == null ? null : pag.getList(OrgJoinApplyRecord.class);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        protected IAdapter<OrgJoinApplyRecord> createAdapter() {
            // ApplyRecodeAdapter draws each record's row.
            return new ApplyRecodeAdapter(getContext());
        }

        /**
         * Left empty, so tapping a record does nothing.
         */
        @Override
        protected void onItemClick(int position, Object item) {
        }
    }
}
