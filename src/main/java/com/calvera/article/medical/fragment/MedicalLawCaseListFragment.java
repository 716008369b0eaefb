/*
 * Shows a paged, searchable list of legal cases. The base class requests /article/lawcase/query
 * with a query built from the search text and turns each response page into LawCase items. Rows
 * show each case's title, and a tap opens MedicalLawCaseDetailActivity with the case id.
 */
package com.calvera.article.medical.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.article.R;
import com.calvera.article.medical.MedicalLawCaseDetailActivity;
import com.calvera.article.medical.model.entity.LawCase;
import com.calvera.article.medical.model.qo.LawCaseQO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;

import java.util.List;

/**
 * 法律案例列表页
 */

public class MedicalLawCaseListFragment extends BaseDataPageViewFragment {

    @Override
    protected void onItemClick(int position, Object data) {
        // The cast relies on the base class passing the list item at the tapped position.
        LawCase lawCase = (LawCase) data;
        Intent intent = new Intent(getContext(), MedicalLawCaseDetailActivity.class);
        // The case id travels to the detail screen under the extra key "law_case_id".
        intent.putExtra("law_case_id", lawCase.getId());
        startActivity(intent);
    }

    @Override
    protected List<LawCase> parsePage(PaginationO paginationO) {
        // A missing page yields null rather than an empty list.
        return paginationO == null ? null : paginationO.getList(LawCase.class);
    }

    @Override
    protected String getRequestUrl() {
        return "/article/lawcase/query";
    }

    @Override
    protected BaseQO createQuery(String qoContent) {
        LawCaseQO lawCaseQO = new LawCaseQO();
        // Empty or null search text leaves the query unfiltered. Otherwise the text becomes the
        // title with the titleLike flag set. Unlike the article list, no result type is set here.
        if (!TextUtils.isEmpty(qoContent)) {
            lawCaseQO.setTitleLike(true);
            lawCaseQO.setTitle(qoContent);
        }
        return lawCaseQO;
    }

    @NonNull
    @Override
    protected IAdapter<LawCase> createAdapter() {
        // Returns the stored adapter on repeat calls, so only one instance ever lives in the
        // inherited adapter field.
        if (adapter != null) {
            return adapter;
        }
        adapter = new IAdapter<LawCase>() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                IViewHolder actHolder = (IViewHolder) holder;
                TextView tv_article_medical_law_case_title = actHolder.getView(R.id.tv_article_medical_law_case_title);
                LawCase data = getItem(position);
                // A null title is passed straight to setText.
                tv_article_medical_law_case_title.setText(data.getTitle());
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return IViewHolder.create(getContext(), parent, R.layout.item_list_medical_law_case);
            }
        };
        return adapter;
    }
}
