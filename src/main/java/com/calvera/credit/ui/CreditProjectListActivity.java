/*
 * Lists credit project types in pages and lets the user mark one and send it back. onCreate builds
 * a RecyclerView and adapter once, loads page 1, and wires pull-to-refresh and load-more to
 * loadPage. loadPage keeps pageNo and hasMore in step with the server's pagination. A tap records
 * selectedIndex and redraws the list so only that row shows its mark. The title-bar confirm button
 * returns the chosen item as JSON under project_data with RESULT_OK.
 */
package com.calvera.credit.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.credit.CreditApi;
import com.calvera.credit.R;
import com.calvera.credit.model.entity.CreditProjectType;
import com.calvera.credit.model.qo.CreditProjectTypeQO;

import java.util.List;

/**
 * 筛选学分项目窗口
 *
 * */
public class CreditProjectListActivity extends BaseActivity {

    private IRecyclerView                   recyclerView;
    /**
     * Pixel height of the gap left below each row; the list's background colour shows through it
     * as a divider line.
     */
    private int dividerHeight;
    private IAdapter<CreditProjectType>     adapter;
    /**
     * Last page requested. onLoadMore asks for pageNo + 1, and a failed later page sets it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Becomes false once the server reports the last page; only a page-1 load sets it true again.
     */
    private boolean hasMore = true;
    /**
     * Adapter position of the marked row. -1 means nothing is marked, and onTitleRightClicked then
     * asks the user to choose.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null checks limit the view, the adapter and the first page load to one creation per
        // instance.
        if (this.recyclerView == null) {
            // 设置被显示对象
            this.dividerHeight = this.getResources().getDimensionPixelSize(R.dimen.line_normal_height);
            this.recyclerView = new IRecyclerView(this);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setBackgroundResource(R.color.line_normal_color);
            this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Only the bottom offset is set, so every row, the last one included, is
                    // followed by one divider-height gap.
                    outRect.bottom = dividerHeight;
                }
            });
        }
        if (this.adapter == null) {
            // 设置被显示对象
            this.adapter = new IAdapter<CreditProjectType>() {
                @Override
                public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return IViewHolder.create(CreditProjectListActivity.this, parent, R.layout.credit_item_list_project);
                }

                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder iViewHolder = (IViewHolder) holder;
                    CreditProjectType info = getItem(position);

                    // 项目名称
                    TextView nameView = iViewHolder.getView(R.id.credit_item_project_name);
                    String name = "未知";
                    try {
                        // A null item or a null name throws here, and the row shows the unknown
                        // placeholder instead.
                        name = info.getScoreName().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nameView.setText(name);

                    // 是否选中
                    ImageView labelView = iViewHolder.getView(R.id.credit_item_project_label);
                    // Each bound row compares its position with selectedIndex, so at most one row
                    // shows the mark.
                    if (selectedIndex == position) {
                        labelView.setVisibility(View.VISIBLE);
                    } else {
                        labelView.setVisibility(View.GONE);
                    }
                }
            };
            this.loadPage(1);
        }
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public final void onRefresh() {
                CreditProjectListActivity.this.loadPage(1);
            }
            @Override
            public final void onLoadMore() {
                CreditProjectListActivity.this.loadPage(CreditProjectListActivity.this.pageNo + 1);
            }
        });
        this.recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(RecyclerView.Adapter adapter, int position) {
                selectedIndex = position;
                // A full refresh is needed because both the newly marked row and the previously
                // marked one must be rebound.
                CreditProjectListActivity.this.adapter.notifyDataSetChanged();
            }
        });

        // 设置自身状态
        this.setContentView(this.recyclerView);
        // 设置抬头
        this.setTitle("学分类型");                // 抬头
        this.showTitleBack();
        this.setTitleRight("确定");
        // 设置背景颜色
        this.getWindow().getDecorView().setBackgroundResource(R.color.bg_global_light);
    }

    @Override
    protected void onTitleRightClicked() {
        CreditProjectType info = null;
        try {
            // With no row marked the index is -1. If the adapter throws or returns null for it,
            // the user is asked to pick a type and the screen stays open.
            info = this.adapter.getItem(this.selectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            this.toast("请选择项目类型");
        } else {
            Intent intent = new Intent();
            // The caller reads the chosen item back from this JSON extra.
            intent.putExtra("project_data", JsonUtils.toJson(info));
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    private void loadPage(final int pageNo) {
        // A refresh always restarts paging. For later pages, once the server has reported its last
        // page, the call only tells the list there is no more and sends nothing.
        if (pageNo == 1) {
            this.hasMore = true;
        }
        if (!this.hasMore) {
            this.recyclerView.setHasMore(false);
            return;
        }
        // pageNo is recorded before the request is sent and put back if a later page fails, so
        // onLoadMore asks for the page after the last one loaded.
        this.pageNo = pageNo;

        CreditProjectTypeQO qo = new CreditProjectTypeQO();

        qo.setPageNo(this.pageNo);
        qo.setPageSize(this.pageSize);
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);

        PostEngine.requestObject(CreditApi.CREDIT_PROJECT_TYPE_QUERY, qo, new NetResponseListener() {
            @Override
            public final void onSuccess(JSONResultO resultO) {
                PaginationO pagination = resultO.getObject(PaginationO.class);
                // A missing pagination object counts as the end of the list and leaves the rows
                // already shown unchanged.
                CreditProjectListActivity.this.hasMore = pagination != null && !pagination.isLastPage();
                CreditProjectListActivity.this.recyclerView.setHasMore(CreditProjectListActivity.this.hasMore);
                if (pagination == null) {
                    return;
                }
                List<CreditProjectType> projectTypes = pagination.getList(CreditProjectType.class);
                // The page number in the reply, not the one requested, decides whether rows are
                // appended or replaced.
                if (pagination.getPageNo() > 1) {
                    CreditProjectListActivity.this.adapter.addData(projectTypes);
                } else {
                    CreditProjectListActivity.this.adapter.setData(projectTypes);
                }
            }

            @Override
            public final void onFailed(JSONResultO resultO) {
                CreditProjectListActivity.this.toast(resultO.getMessage());
                // Example: pages 1 and 2 are loaded, and load-more asks for 3, setting pageNo to
                // 3. If that request fails, pageNo goes back to 2, so the next load-more asks for
                // 3 again. If another request has changed pageNo in the meantime, it is left
                // alone.
                if (pageNo > 1 && CreditProjectListActivity.this.pageNo == pageNo) {
                    CreditProjectListActivity.this.pageNo = pageNo - 1;
                }
                CreditProjectListActivity.this.recyclerView.onLoadFailed();
            }
        });
    }

}
