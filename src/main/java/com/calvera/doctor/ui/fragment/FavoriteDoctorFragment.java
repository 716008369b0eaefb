/*
 * Shows the current user's collected doctors in a pull-to-refresh, load-more list. onCreateView
 * wires refresh to page 1 and load-more to the next page. loadPage posts a paginated
 * collect-record query for the user and unwraps each record's doctor. The response then either
 * replaces or extends the adapter's rows. pageNo and hasMore are shared between the pull callbacks
 * and the response handlers. The adapter outlives view recreation, so a rebuilt view keeps its
 * rows and only restores the load-more flag.
 */
package com.calvera.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.DoctorCollectRecord;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.DoctorCollectRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.DoctorDetailActivity;
import com.calvera.doctor.ui.adapter.DoctorSearchAdapter;
import com.calvera.im.common.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的医生Fragment
 */
public class FavoriteDoctorFragment extends BaseLogicFragment {

    private User user;
    private IRecyclerView recyclerView;
    /**
     * Each request asks for this many collect records.
     */
    private int pageSize = 10;
    /**
     * Last page requested. Load-more asks for pageNo + 1, and a failed load-more rolls the value
     * back.
     */
    int pageNo = 1;
    /**
     * Cleared when the server reports the last page and re-armed by any page-1 load.
     */
    private boolean hasMore = true;

    DoctorSearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_favorite_doctor, container, false);

        user = loadCurrentUser();
        recyclerView = layout.findViewById(R.id.list_favorite);
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(pageNo + 1);
            }
        });
        // On first creation the fragment builds the adapter and loads page 1. A retained adapter
        // skips the reload and only reapplies whether more pages exist.
        if (adapter == null) {
            adapter = new DoctorSearchAdapter(context);
            loadPage(1);
        } else {
            recyclerView.setLoadMoreEnabled(hasMore);
        }
        recyclerView.setAdapter(adapter);
        adapter.chatListener = new DoctorSearchAdapter.OnDoctorChatListener() {
            @Override
            public void onChat(User doctor) {
                try {
                    // Any exception in this block ends in the not-registered toast. That includes
                    // a doctor with no base or contact info, or a null name.
                    if (!isLoggedIn()) {
                        openLogin();
                    } else {
                        //获取当前点击item对应的数据
                        String nickName = doctor.getBaseInfo().getName().trim();
                        String phone = doctor.getContactInfo().getMobile();
                        nickName = TextUtils.isEmpty(nickName) ? null : nickName;
                        // A number that fails isMobile becomes null, so the trim below throws, the
                        // catch shows the not-registered toast and no chat opens. A blank name is
                        // passed on as null.
                        phone = PhoneUtil.isMobile(phone) ? phone : null;
                        CCPAppManager.startChattingAction(context, phone.trim(), nickName, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("对不起！\n当前医生还未注册，您可以先咨询其他医生!");
                }
            }
        };
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                Intent mIntent = new Intent(context, DoctorDetailActivity.class);
                // Reads the row from the fragment's adapter field rather than the callback
                // argument, and casts it to MedicalWorker.
                mIntent.putExtra("doctor_id", ((MedicalWorker) FavoriteDoctorFragment.this.adapter.getItem(position)).getId());
                context.startActivity(mIntent);
            }
        });
        return layout;
    }

    private void loadPage(final int page) {
        // A refresh re-arms hasMore, so a list that had reached its end can load again.
        if (page == 1) {
            hasMore = true;
        }
        if (!hasMore) {
            recyclerView.setLoadMoreEnabled(false);
            return;
        } else if (TextUtils.isEmpty(user.getId())) {
            recyclerView.setLoadMoreEnabled(hasMore);
            return;
        }
        // pageNo is set before sending so that onFailed can compare it with page and tell whether
        // a later page was requested meanwhile.
        this.pageNo = page;
        DoctorCollectRecordQO qo = new DoctorCollectRecordQO();

        UserQO userQO = new UserQO();
        userQO.setId(user.getId());
        qo.setUserQO(userQO);
        qo.setFetchDoctor(true);
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(pageNo);
        qo.setPageSize(pageSize);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);

        PostEngine.requestObject(ApiUrls.FAVORITE_DOCTOR_LIST, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                // isLastPage drives hasMore, so load-more turns off as soon as the final page
                // arrives.
                hasMore = !paginationO.isLastPage();
                recyclerView.setLoadMoreEnabled(hasMore);
                List<DoctorCollectRecord> collectRecords = paginationO.getList(DoctorCollectRecord.class);
                List<MedicalWorker> doctors = new ArrayList<>();
                for (DoctorCollectRecord collectRecord : collectRecords) {
                    // Null records and records without a doctor are dropped, so a page can show
                    // fewer than pageSize rows.
                    if (collectRecord != null && collectRecord.getDoctor() != null) {
                        doctors.add(collectRecord.getDoctor());
                    }
                }

                // Page 1 replaces the list and later pages append. This uses the page this request
                // asked for, not the field at response time.
                if (page > 1) {
                    adapter.addAll(doctors);
                } else {
                    adapter.replaceAll(doctors);
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                toast(jsonResultO.getMessage());
                // Rolls back only when no newer page was requested since. For example, page 3
                // failing while pageNo is 3 sets pageNo to 2, so the next load-more retries page
                // 3. A page-1 failure leaves pageNo at 1.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                // Ends both the refresh and load-more indicators after a failure so the user can
                // pull again.
                recyclerView.stopRefreshAndLoad();
            }
        });
    }
}
