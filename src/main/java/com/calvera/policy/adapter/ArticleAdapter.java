/*
 * Binds WebArticle items to list rows inflated from item_policy_main, reusing recycled rows
 * through a ViewHolder stored as the row's tag. For each position it shows the article's "default"
 * image through ImageLoader or hides the image view, renders the title as HTML, and fills in the
 * snippet and read count, using fallback text when either is null. The items list and inflater
 * come from BaseListAdapter.
 */
package com.calvera.policy.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.policy.R;
import com.calvera.policy.model.entity.WebArticle;

import java.util.Map;

/**
 * 政策新闻
 */

public final class ArticleAdapter extends BaseListAdapter<WebArticle> {

    /**
     * Reassigned on every getView call, so it only holds the holder of the row being bound at that
     * moment and carries no per-row state between calls.
     */
    private ViewHolder viewHolder;

    public ArticleAdapter(Context context) {
        super(context);
    }

    /**
     * @param position 条目下标
     * @param convertView 缓存条目
     * @param parent 父容器ListView
     * @return 条目View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // four child views are cached in a holder set as the tag; reused rows get the holder back
        // from the tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_policy_main, null);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.img_article);
            viewHolder.title = convertView.findViewById(R.id.tv_article_title);
            viewHolder.content = convertView.findViewById(R.id.tv_article_content);
            viewHolder.readCount = convertView.findViewById(R.id.tv_article_read_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WebArticle article = items.get(position);
        // A null entry skips binding, so the returned row keeps whatever its views already show.
        if (article != null) {
            // 文章图标
            Map<String, String> titleSpecImageMap = article.getTitleSpecImageMap();
            // Visibility is set explicitly on every path because a recycled row may still carry
            // the image state of the article it showed before.
            if (titleSpecImageMap != null) {
                if (!TextUtils.isEmpty(titleSpecImageMap.get("default"))) {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    String logoUrl = titleSpecImageMap.get("default");
                    ImageLoader.getInstance();
                    ImageLoader.displayImage(logoUrl, viewHolder.image);
                } else {
                    viewHolder.image.setVisibility(View.GONE);
                }
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }

            // 文章标题
            viewHolder.title.setText(article.getTitle() != null ? Html.fromHtml(article.getTitle()) : "");

            // 文章摘要
            viewHolder.content.setText(article.getSnippet() != null ? article.getSnippet() : "暂无摘要");

            // 文章浏览量
            viewHolder.readCount.setText("浏览人数：" + (article.getReadNum() != null ? article.getReadNum() : "0"));
        }

        return convertView;
    }

    /**
     * Caches one row's image, title, snippet and read-count views.
     */
    public final class ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        TextView readCount;
    }
}
