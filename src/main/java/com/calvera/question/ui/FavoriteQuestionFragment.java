/*
 * Lists the current user's collected questions in pages of ten, newest first, with pull to refresh
 * and load more. The pull listener asks requestDataByPage for page 1 on refresh and for pageNo + 1
 * on load more. pageNo and hasNextPage are shared between that method and its response callback,
 * which replaces the adapter's data for page 1 and appends it for later pages. The adapter
 * outlives view recreation, so a rebuilt view reuses the loaded rows and only restores the
 * load-more state. Tapping a row opens ConsultEditListActivity for that record's question.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.adapter.QuestionCollectRecordAdapter;
import com.calvera.question.model.entity.QuestionCollectRecord;
import com.calvera.question.model.qo.QuestionCollectRecordQO;

import java.util.List;

/**
 * 我收藏的问题
 */
public class FavoriteQuestionFragment extends BaseLogicFragment {

    IRecyclerView recyclerView ;
    /**
     * Last page requested; it is updated before each request goes out.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Cleared when a response reports the last page, and set again on every refresh.
     */
    boolean hasNextPage = true;
    User user;
    QuestionCollectRecordAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_question, container, false);
        //获取当前用户信息
        user = getCurrentUser();
        recyclerView = view.findViewById(R.id.list_favorite);
        //上下拉监听
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                requestDataByPage(1);
            }

            @Override
            public void onLoadMore() {
                requestDataByPage(pageNo + 1);
            }
        });
        // Only the first view creation starts a refresh. A later one reuses the kept adapter and
        // passes the stored hasNextPage to finishLoad, so load more stays as it was before.
        if(adapter == null){
            //首次进来的时候要加载数据
            adapter = new QuestionCollectRecordAdapter(context);
            //加载数据
            recyclerView.startRefresh();
        }else{
            //如果之前有的
            recyclerView.finishLoad(hasNextPage);
        }
        recyclerView.setAdapter(adapter);
        //设置item点击监听
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                String questionId = null;
                // Any exception in this lookup chain, such as a record whose question is null,
                // leaves questionId null. The user then sees the toast and the app does not crash.
                try {
                    questionId = FavoriteQuestionFragment.this.adapter.getItem(position).getQuestion().getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //跳转到详情页面
                if (questionId == null){
                    toast("该咨询已不存在!");
                }else {
                    Intent intent = new Intent(context, ConsultEditListActivity.class);
                    intent.putExtra("question_id", questionId);
                    context.startActivity(intent);

                }
            }
        });
        return view;
    }
    //分页查询
    private void requestDataByPage(int page) {
        // A refresh always reopens paging, even after the last page was reached.
        if(page == 1){
            hasNextPage = true;
        }
        // A load more past the last page ends the loading state without a network call.
        if(!hasNextPage){
            recyclerView.finishLoad(false);
            return;
        }
        String userId = user.getId();
        if (TextUtils.isEmpty(userId)) {
            recyclerView.finishLoad(hasNextPage);
            return;
        }
        // Stored before the request so onSuccess can tell a refresh (1) from a load more (above
        // 1).
        pageNo = page;
        QuestionCollectRecordQO questionCollectRecordQO = new QuestionCollectRecordQO();
        questionCollectRecordQO.setFetchQuestion(true);
        questionCollectRecordQO.setUserId(userId);
        questionCollectRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        questionCollectRecordQO.setPageNo(pageNo);
        questionCollectRecordQO.setPageSize(pageSize);
        questionCollectRecordQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        PostEngine.requestObject(QuestionApi.QUERY_COLLECT_RECORD, questionCollectRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO data) {
                PaginationO pagination = data.getObject(PaginationO.class);
                // For example, loading page 2 of a three-page result leaves hasNextPage true, so
                // the next load more asks for page 3.
                hasNextPage = !pagination.isLastPage();
                recyclerView.finishLoad(hasNextPage);
                List<QuestionCollectRecord> questionCollectRecords = pagination.getList(QuestionCollectRecord.class);
                if(pageNo > 1){
                    adapter.addData(questionCollectRecords);
                }else{
                    adapter.setData(questionCollectRecords);
                }
            }

            @Override
            public void onFailed(JSONResultO data) {
                // On failure the rows already loaded stay as they were.
                toast(data.getMessage());
                recyclerView.showLoadError();
            }
        });
    }
}
