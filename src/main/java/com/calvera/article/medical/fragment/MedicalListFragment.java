/*
 * Shows a paged, searchable list of medical articles in which tapping a row expands it to show the
 * article's HTML body, and tapping it again collapses it. One selectedPosition field, shared by
 * the click handler and the adapter's bind, decides which single row is open. A click first
 * updates that field and then rebinds the affected rows, so each bind reads the new value.
 */
package com.calvera.article.medical.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.article.R;
import com.calvera.article.model.entity.Article;
import com.calvera.article.model.qo.ArticleQO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.umeng.socialize.utils.Log;

import java.util.List;

/**
 * 医疗文章列表页面，点击条目展开或收起正文
 */
public class MedicalListFragment extends BaseDataPageViewFragment {


    /**
     * -1 means no row is selected. A tapped row's position is kept here until another row is
     * tapped or the same row is tapped again.
     */
    private int selectedPosition = -1;

    @Override
    protected void onItemClick(int position, Object data) {
        // Example: with row 2 open, tapping row 5 sets the selection to 5 and rebinds row 2
        // (collapses) and row 5 (expands). Tapping row 5 again sets it to -1 and rebinds only row
        // 5.
        int previousPosition = selectedPosition;
        selectedPosition = previousPosition == position ? -1 : position;
        if (previousPosition != position) {
            try {
                // This also runs with -1 when nothing was open. Any exception from the refresh is
                // ignored.
                createAdapter().refreshItem(recyclerView, previousPosition);
            } catch (Exception e) {
            }
        }
        // Tapping the same row again clears the selection and rebinds it, so the bind below
        // hides it and the tap toggles.
        createAdapter().refreshItem(recyclerView, position);
    }

    @Override
    protected String getRequestUrl() {
        return "/article/medical/query";
    }

    @Override
    protected BaseQO createQuery(String keyWord) {
        ArticleQO articleQO = new ArticleQO();
        // Asks for pagination to match the PaginationO that parsePage reads.
        articleQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        if (!TextUtils.isEmpty(keyWord)) {
            articleQO.setTitle(keyWord);
            articleQO.setTitleLike(true);
        }
        return articleQO;
    }

    @Override
    protected List<Article> parsePage(PaginationO paginationO) {
        return paginationO == null ? null : paginationO.getList(Article.class);
    }

    @NonNull
    @Override
    protected IAdapter<Article> createAdapter() {
        // Returns the inherited adapter once it is set; otherwise each call builds a new
        // ArticleAdapter.
        return adapter == null ? new ArticleAdapter() : adapter;
    }

    private final class ArticleAdapter extends IAdapter<Article> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IViewHolder actHolder = (IViewHolder) holder;
            TextView tv_article_medical_title = actHolder.getView(R.id.tv_article_medical_title);
            TextView tv_article_medical_content = actHolder.getView(R.id.tv_article_medical_content);
            Article article = getItem(position);
            // "未知" survives only if getTitle throws. A null title replaces it with null.
            String medicalTitle = "未知";
            try {
                medicalTitle = article.getTitle();
            } catch (Exception e) {

            }
            tv_article_medical_title.setText(medicalTitle);
            // 选中时展开，否则收起
            if (selectedPosition == position) {
                tv_article_medical_content.setVisibility(View.VISIBLE);
            } else {
                tv_article_medical_content.setVisibility(View.GONE);
            }
            Log.i(tag, "mSelectedPosition==" + selectedPosition + "  visible==" + (tv_article_medical_content.getVisibility() == View.VISIBLE));
            // The body is parsed only for the expanded row, so collapsed rows skip HTML parsing.
            if (tv_article_medical_content.getVisibility() != View.GONE) {
                String content = "暂无";
                try {
                    // As with the title, a null body replaces "暂无"; the default stays only if
                    // getContent throws.
                    content = article.getContent();
                } catch (Exception e) {

                }
                // Image tags in the body get their drawables from an HtmlImageGetter bound to this
                // TextView, and no tag handler is supplied.
                Spanned spanned = Html.fromHtml(content, new com.calvera.baselibrary.tools.html.HtmlImageGetter(tv_article_medical_content), null);
                // LinkMovementMethod makes links in the parsed HTML respond to taps.
                tv_article_medical_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_article_medical_content.setText(spanned);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return IViewHolder.create(getContext(), parent, R.layout.item_list_article_medical);
        }
    }
}
