/*
 * Binds each article item to a list row: the adapter names one row layout, and bindData casts the
 * item to Article, looks up the row's image and text views, then fills them from the article's
 * fields, with fallbacks for missing values.
 */
package com.calvera.article.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.article.R;
import com.calvera.article.model.entity.Article;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.base.recycler.adapter.BaseSingleItemAdapter;
import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;

import java.util.Map;

/**
 * 类描述：资讯列表适配器
 */
public class ArticleRecyclerAdapter extends BaseSingleItemAdapter {

    @Override
    public final int getDefaultLayoutResId() {
        return R.layout.item_list_article;
    }

    @Override
    public final void bindData(BaseViewHolder holder, Object itemData, int position) {
        // The cast assumes every item in this adapter is an Article; any other type throws
        // ClassCastException.
        Article article = (Article) itemData;
        ImageView img_article = holder.findView(R.id.img_article);
        TextView tv_article_title = holder.findView(R.id.tv_article_title);
        TextView tv_article_content = holder.findView(R.id.tv_article_content);
        TextView tv_article_readCount = holder.findView(R.id.tv_article_read_count);
        TextView tv_praise_count = holder.findView(R.id.tv_praise_count);

        // A null item leaves every view as it was. For a non-null one, a null title gives empty
        // text, a null snippet gives the no-summary placeholder, and null counts show 0, so a read
        // count of null renders as the label followed by 0.
        if (article != null) {
            // 配图
            Map<String, String> titleSpecImageMap = article.getTitleSpecImageMap();
            // The image is shown only when the map exists and its "default" entry is non-empty;
            // otherwise the view is set to GONE, so the row keeps no space for it.
            if (titleSpecImageMap != null) {
                if (!TextUtils.isEmpty(titleSpecImageMap.get("default"))) {
                    img_article.setVisibility(View.VISIBLE);
                    String imageUrl = titleSpecImageMap.get("default");
                    ImageLoader.getInstance().displayImage(imageUrl, img_article);
                } else {
                    img_article.setVisibility(View.GONE);
                }
            } else {
                img_article.setVisibility(View.GONE);
            }

            // 标题
            tv_article_title.setText(article.getTitle() != null ? Html.fromHtml(article.getTitle()) : "");

            // 摘要
            tv_article_content.setText(article.getSnippet() != null ? article.getSnippet() : "暂无" + "摘要");

            // 点赞数量
            tv_praise_count.setText(article.getPraiseNum() != null ? String.valueOf(article.getPraiseNum()) : "0");

            // 浏览人数
            tv_article_readCount.setText("浏览人数：" + (article.getReadNum() != null ? article.getReadNum() : "0"));
        }
    }

    protected ArticleRecyclerAdapter() {
        super(null);
    }
}
