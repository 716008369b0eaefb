/*
 * Binds each Article in the list to an item_list_article row with an optional cover image, an
 * HTML-rendered title, a snippet, a praise count and a read count. onCreateViewHolder builds the
 * row through IViewHolder. onBindViewHolder looks up the row's views by id, reads the item for the
 * position from the parent IAdapter and sets every view on each bind, so a recycled row never
 * shows values left over from an earlier item.
 */
package com.calvera.article.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.article.R;
import com.calvera.article.model.entity.Article;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;

import java.util.Map;

/**
 * 文章 adapter
 */
public class ArticleRAdapter extends IAdapter {

    /**
     * Used only to build view holders. It is the context given by the owning fragment.
     */
    private Context context;

    public ArticleRAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.createViewHolder(context, parent, R.layout.item_list_article);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        ImageView imageArticle = viewHolder.getView(R.id.img_article);
        TextView textTitle = viewHolder.getView(R.id.tv_article_title);
        TextView textContent = viewHolder.getView(R.id.tv_article_content);
        TextView textReadNum = viewHolder.getView(R.id.tv_article_read_count);
        TextView textPraiseNum = viewHolder.getView(R.id.tv_praise_count);
        // The cast assumes the parent adapter holds Article items, which ArticleListFragment
        // guarantees by creating this adapter as its IAdapter<Article>.
        Article article = (Article) getItem(position);

        //设置图片
        Map<String, String> imageMap = article.getTitleSpecImageMap();
        if (imageMap != null) {
            // The image is shown only when the map has a non-empty "default" entry. A null map, or
            // a missing or empty value, hides the view with GONE. Each branch sets visibility
            // explicitly because a reused row may still be visible or gone from its last bind.
            if (!TextUtils.isEmpty(imageMap.get("default"))) {
                imageArticle.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageMap.get("default"), imageArticle);
            } else {
                imageArticle.setVisibility(View.GONE);
            }
        } else {
            imageArticle.setVisibility(View.GONE);
        }

        //设置标题
        if (article.getTitle() != null)
            textTitle.setText(Html.fromHtml(article.getTitle()));
        else
            textTitle.setText("");

        //设置摘要
        if (article.getSnippet() != null)
            textContent.setText(article.getSnippet());
        else
            textContent.setText("暂无摘要");

        //设置点赞数
        if (article.getPraiseNum() != null)
            textPraiseNum.setText(String.valueOf(article.getPraiseNum()));
        else
            textPraiseNum.setText("0");

        //设置浏览数
        String readNum = "浏览人数：";
        // A missing read count shows as 0, so the label reads "浏览人数：0". A count of 12 gives
        // "浏览人数：12".
        if (article.getReadNum() != null)
            readNum += article.getReadNum();
        else
            readNum += "0";
        textReadNum.setText(readNum);

    }
}
