/*
 * Shows the first-level market repositories page by page and opens CourseListActivity for the
 * tapped one. The overrides give the base page fragment four things: the request URL, the query
 * built from the search keywords, the parsing of a PaginationO page into KBRepository rows, and
 * the adapter that draws those rows. pageSize is read from the arguments in onAttach, and every
 * later createQuery call uses it. Each repository's name is shown with its default-spec title
 * image, or a bundled picture when it has none.
 */
package com.calvera.knowledge.market.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBRepository;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.CourseListActivity;

import java.util.List;

/**
 * 医学超市的仓库(一级版块)列表；点击打开该仓库的课程列表。
 * 参数 "page_size" 为每页条数(默认10)，"keywords" 按名称筛选。
 */
public class RepositoryListFragment extends BaseDataPageViewFragment<KBRepository> {

    /**
     * Rows per request. It stays 10 when there is no arguments bundle or the bundle has no
     * "page_size".
     */
    private int pageSize = 10;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Without an arguments bundle the default of 10 is kept.
        if (arguments != null) {
            pageSize = arguments.getInt("page_size", 10);
        }
    }

    @Override
    protected final void onItemClick(int position, Object data) {
        // The cast assumes every item in this list is a KBRepository, as parsePage produces. The
        // id is passed under the "repositoryId" extra.
        KBRepository repository = (KBRepository) data;
        Intent intent = new Intent(getContext(), CourseListActivity.class);
        intent.putExtra("repositoryId", repository.getId());
        startActivity(intent);
    }

    @Override
    protected final String getRequestUrl() {
        return KnowledgeApiPaths.repositoryQueryUrl;
    }

    @Override
    protected final BaseQO createQuery(String keywords) {
        // Each call builds a fresh query. It asks for a paginated result of pageSize rows of type
        // "market", level 1 repositories that are shown and not removed. Title images are included
        // and rows are sorted ascending by sort.
        KBRepositoryQO repositoryQO = new KBRepositoryQO();
        repositoryQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        repositoryQO.setPageSize(pageSize);
        repositoryQO.setType("market");
        repositoryQO.setLevel(1);
        repositoryQO.setShow(true);
        repositoryQO.setRemove(false);
        repositoryQO.setFetchImages(true);
        repositoryQO.setOrderBySort(BaseQO.ORDER_ASC);
        // Null or empty keywords skip the name filter. Otherwise, for example, "cardio" sets name
        // "cardio" with nameLike true.
        if (!TextUtils.isEmpty(keywords)) {
            repositoryQO.setName(keywords);
            repositoryQO.setNameLike(true);
        }
        return repositoryQO;
    }

    @Override
    protected final List<KBRepository> parsePage(PaginationO pagination) {
        // A null page gives null rather than an empty list.
        return pagination == null ? null : pagination.getList(KBRepository.class);
    }

    @NonNull
    @Override
    protected final IAdapter<KBRepository> createAdapter() {
        // The adapter is created once and kept in the inherited adapter field, so later calls
        // return the same instance.
        if (adapter == null) {
            adapter = new IAdapter<KBRepository>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return IViewHolder.create(getContext(), parent, R.layout.knowledge_item_repository);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder viewHolder = (IViewHolder) holder;
                    ImageView imageView = viewHolder.getView(R.id.img_knowledge_repository);
                    TextView nameView = viewHolder.getView(R.id.tv_knowledge_repository_name);
                    KBRepository repository = getItem(position);
                    nameView.setText(repository.getName());
                    String url = null;
                    // The title image and its spec map may each be missing. Only the "default"
                    // spec is read.
                    if (repository.getTitleImage() != null && repository.getTitleImage().getSpecImageMap() != null) {
                        url = repository.getTitleImage().getSpecImageMap().get("default");
                    }
                    // A missing image or an empty URL falls back to the bundled drawable test1.
                    if (TextUtils.isEmpty(url)) {
                        imageView.setImageResource(R.drawable.test1);
                    } else {
                        ImageLoader.displayImage(url, imageView);
                    }
                }
            };
        }
        return adapter;
    }
}
