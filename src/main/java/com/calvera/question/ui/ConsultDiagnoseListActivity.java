/*
 * Lists diagnosis questionnaire templates page by page, optionally filtered by a title keyword
 * taken from the key extra, and opens a chosen template in ShowDiagnoseActivity. A pull-to-refresh
 * list drives two requests to the same endpoint. Pulling down clears the accumulated templates and
 * asks for page 1, while onPullUpToRefresh increments pageNo and asks for the next page. Both
 * responses append their page to templates, hand that list to the adapter, and use the
 * pagination's last-page flag to tell the list whether more data exists. onCreate starts an
 * initial refresh itself.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.adapter.DiagnoseListAdapter;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaireTemplate;
import com.calvera.question.model.qo.diagnose.DiagnoseQuestionnaireTemplateQO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 跳转到该activity之前需要传递key
 */
public class ConsultDiagnoseListActivity extends BaseActivity {

    /**
     * 刷新listView的实例
     */
    PullToRefreshListView refreshListView;
    /**
     * 显示listView对象
     */
    private ListView listView;
    /**
     * 搜索关键字
     */
    String searchKeyword;
    /**
     * 最近一次请求返回的当前页问卷模板
     */
    List<DiagnoseQuestionnaireTemplate> currentPageItems;

    /**
     * 当前列表显示的全部问卷模板
     */
    List<DiagnoseQuestionnaireTemplate> templates = new ArrayList<>();
    /**
     * 第几页
     */
    int pageNo = 1;
    /**
     * 每页条数
     */
    int pageSize = 10;
    /**
     * 该listView是否有更多的数据
     */
    boolean hasMoreData = true;

    /**
     * adapter
     */
    DiagnoseListAdapter adapter;
    /**
     * 日期格式化
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_diagnoses_list);
        // title
        setTitle("搜索问卷表");
        showTitleBack();
        // The key extra is optional; when present, the title shows the keyword in quotes after the
        // search prefix.
        searchKeyword = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(searchKeyword)) {
            setTitle("搜索" + "\"" + searchKeyword + "\"");
        }
        // 搜索listView控件实例化
        refreshListView = findViewById(R.id.list_diagnose_search);
        // Pull-up loading is switched off here while scroll loading is switched on further down,
        // and onPullUpToRefresh is the callback that loads the next page.
        refreshListView.setPullLoadEnabled(false);
        // 默认为向上滑动加载
        // 设置搜索列表项的点击事件处理
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A tap installs a click listener on the row view. That listener looks up the
                // template at the same position in templates, serialises it to JSON under
                // DIAGNOSE_TEMPLATE_KEY, starts ShowDiagnoseActivity and finishes this list.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ConsultDiagnoseListActivity.this, ShowDiagnoseActivity.class);
                        DiagnoseQuestionnaireTemplate diagnoseQuestionnaireTemplate = templates.get(position);
                        if (null != diagnoseQuestionnaireTemplate) {
                            intent.putExtra("DIAGNOSE_TEMPLATE_KEY", JsonUtils.toJson(diagnoseQuestionnaireTemplate));
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        });
        refreshListView.setScrollLoadEnabled(true);
        // View适配
        adapter = new DiagnoseListAdapter(this);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // 重新加载列表信息
                templates.clear();
                final DiagnoseQuestionnaireTemplateQO diagnoseQuestionnaireTemplateQO = new DiagnoseQuestionnaireTemplateQO();
                diagnoseQuestionnaireTemplateQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                // A refresh always requests page 1 with the fixed pageSize of 10.
                diagnoseQuestionnaireTemplateQO.setPageNo(1);
                diagnoseQuestionnaireTemplateQO.setPageSize(pageSize);
                // The title filter is added only for a non-null, non-empty keyword; without one,
                // all templates are requested.
                if (!"".equals(searchKeyword) && searchKeyword != null) {
                    diagnoseQuestionnaireTemplateQO.setTitleLike(true); // 设置模糊查询标志
                    diagnoseQuestionnaireTemplateQO.setTitle(searchKeyword);
                }
                PostEngine.requestObject(QuestionApi.DIAGNOSE_TEMPLATE_LIST, diagnoseQuestionnaireTemplateQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {

                        // If no pagination object comes back, currentPageItems keeps the page
                        // parsed by an earlier response.
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        if (null != paginationO) {
                            currentPageItems = paginationO.getList(DiagnoseQuestionnaireTemplate.class);
                        }
                        if (currentPageItems.size() > 0 && currentPageItems != null) {
                            for (DiagnoseQuestionnaireTemplate diagnoseTemplate : currentPageItems) {
                                templates.add(diagnoseTemplate);
                            }
                        }
                        // The server's last-page flag alone decides hasMoreData, which is passed
                        // to the list below.
                        if (!paginationO.isLastPage()) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        // 交给adapter显示
                        adapter.diagnoseTemplates = templates;
                        adapter.notifyDataSetChanged();
                        // Both completion calls are made, so the list leaves whichever loading
                        // state started this request.
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.setHasMoreData(hasMoreData);
                        updateLastUpdatedTime();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                    }
                });
                // pageNo is reset as soon as the request is queued, before its response arrives,
                // so the next scroll load asks for page 2.
                pageNo = 1;

            }

            @Override
            public void onPullUpToRefresh() {
                final DiagnoseQuestionnaireTemplateQO diagnoseQuestionnaireTemplateQO = new DiagnoseQuestionnaireTemplateQO();
                // pageNo is incremented before the request, for example from 1 to 2 on the first
                // scroll load. onFailed does nothing, so the counter stays advanced even when the
                // request fails.
                pageNo++;
                // 加载更多的信息
                diagnoseQuestionnaireTemplateQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                diagnoseQuestionnaireTemplateQO.setPageNo(pageNo);
                diagnoseQuestionnaireTemplateQO.setPageSize(pageSize);
                if (!"".equals(searchKeyword) && searchKeyword != null) {
                    diagnoseQuestionnaireTemplateQO.setTitleLike(true); // 设置模糊查询标志
                    diagnoseQuestionnaireTemplateQO.setTitle(searchKeyword);
                }
                PostEngine.requestObject(QuestionApi.DIAGNOSE_TEMPLATE_LIST, diagnoseQuestionnaireTemplateQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {

                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        if (null != paginationO) {
                            currentPageItems = paginationO.getList(DiagnoseQuestionnaireTemplate.class);
                        }
                        if (currentPageItems.size() > 0 && currentPageItems != null) {
                            for (DiagnoseQuestionnaireTemplate diagnoseTemplate : currentPageItems) {
                                templates.add(diagnoseTemplate);
                            }
                        }
                        // Same rule as the refresh path: hasMoreData becomes false once the
                        // returned page is the last one.
                        if (!paginationO.isLastPage()) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        // 交给adapter显示
                        adapter.diagnoseTemplates = templates;
                        adapter.notifyDataSetChanged();
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.setHasMoreData(hasMoreData);
                        updateLastUpdatedTime();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                    }
                });

            }
        });
        // The label is set once before the first load, and each successful response sets it again.
        updateLastUpdatedTime();
        // Starts the initial refresh through the list, which leads to onPullDownToRefresh loading
        // page 1.
        refreshListView.doPullRefreshing(true, 500L);
        templates = new ArrayList<>();

    }


    /**
     * Builds the last-updated label from the current time as month, day, hour and minute. It is
     * called from the response callbacks because refreshing completes asynchronously.
     */
    final void updateLastUpdatedTime() {
        long time = System.currentTimeMillis();
        // 刷新是异步的过程,所以更新时间需要在刷新完成时调用
        String label = 0 == time ? "" : dateFormat.format(new Date(time));
        refreshListView.setLastUpdatedLabel(label);

    }

}
