/*
 * Builds the knowledge home screen as a recycler view with refresh and load-more turned off, whose
 * rows each host a child fragment. The rows are the repository list, given a page size of 5
 * through its arguments, followed by the lesson recommendations. The adapter and both fragments
 * are created once and kept in fields, so a recreated view reuses them, and each bind places the
 * row's fragment into its container by id.
 */
package com.calvera.knowledge.market.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.knowledge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库主页面
 */
public class KnowledgeMainFragment extends BaseLogicFragment {

    private IRecyclerView recyclerView;
    /**
     * Created lazily in onCreateView and kept when the view is recreated, so the fragment list
     * below is built only once.
     */
    IAdapter<BaseLogicFragment> adapter;
    private RepositoryListFragment repositoryFragment;
    private LessonRecommendFragment lessonFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        recyclerView = new IRecyclerView(getContext());

        recyclerView.setEnableLoadMore(false);
        recyclerView.setEnableRefresh(false);


        if (adapter == null) {
            adapter = new IAdapter<BaseLogicFragment>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return IViewHolder.create(KnowledgeMainFragment.this.getContext(), null, R.layout.item_list_knowledge_fragment);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    BaseLogicFragment fragment = adapter.getItem(position);
                    int fragmentIdInLayout = R.id.fl_knowledge_fragment;
                    // The first row uses the top container id and every later row uses the regular
                    // one, so the repository list lands in the top slot.
                    if (position == 0) {
                        fragmentIdInLayout = R.id.fl_knowledge_fragment_top;
                    }
                    // Each bind replaces the container's content with the row's fragment through
                    // the child fragment manager, so rebinding a row repeats the transaction.
                    getChildFragmentManager().beginTransaction().replace(fragmentIdInLayout, fragment).commit();
                }
            };

            List<BaseLogicFragment> fragments = new ArrayList<>();

            //仓库列表页
            if (repositoryFragment == null) {
                repositoryFragment = new RepositoryListFragment();
            }
            // Set only while the adapter is being built, which happens once per fragment instance;
            // it passes page_size 5 to the repository list.
            Bundle args = new Bundle();
            args.putInt("page_size", 5);
            repositoryFragment.setArguments(args);
            fragments.add(repositoryFragment);

            //课程推荐页
            if (lessonFragment == null) {
                lessonFragment = new LessonRecommendFragment();
            }
            fragments.add(lessonFragment);
            adapter.setDataList(fragments);
        }
        // The same adapter is attached to every new recycler view, so the row order stays
        // repositories first, then lessons.
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }
}
