/*
 * Binds articles to ListView rows: setData replaces the whole list and addData appends a page,
 * both through the base adapter's item methods. Each row shows the title image, title, snippet and
 * counts, with fallbacks for missing values.
 */
package com.calvera.article.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.article.R;
import com.calvera.article.model.entity.Article;
import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.engine.image.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 资讯文章列表(ListView)适配器：标题图、标题、摘要、点赞数、浏览人数
 */
public class ArticleAdapter extends BaseListAdapter<Article> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    /**
     * 替换全部数据
     */
    public void setData(List<Article> articles) {
        setItems(articles);
    }

    /**
     * 追加一页数据
     */
    public void addData(List<Article> articles) {
        addItems(articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is passed in, and each field is
        // reset whenever the item exists, so old data does not carry into a reused row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_article, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.img_article);
        TextView title = convertView.findViewById(R.id.tv_article_title);
        TextView content = convertView.findViewById(R.id.tv_article_content);
        TextView readCount = convertView.findViewById(R.id.tv_article_read_count);
        TextView praiseCount = convertView.findViewById(R.id.tv_praise_count);
        Article article = getItem(position);
        if (article != null) {
            Map<String, String> imageMap = article.getTitleSpecImageMap();
            // Visibility is set in both branches because a recycled row may still be hidden or
            // showing another article's picture.
            if (imageMap != null && !TextUtils.isEmpty(imageMap.get("default"))) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageMap.get("default"), image);
            } else {
                image.setVisibility(View.GONE);
            }
            // The title is parsed as HTML so markup in it renders instead of showing as tags.
            title.setText(article.getTitle() != null ? Html.fromHtml(article.getTitle()) : "");
            content.setText(article.getSnippet() != null ? article.getSnippet() : "暂无摘要");
            praiseCount.setText(article.getPraiseNum() != null ? String.valueOf(article.getPraiseNum()) : "0");
            // A null read count becomes "0", giving for example "浏览人数：0".
            readCount.setText("浏览人数：" + (article.getReadNum() != null ? article.getReadNum() : "0"));
        }
        return convertView;
    }
}
