/*
 * Binds News items to news_item_list rows in a RecyclerView, showing the title, last-modified
 * date, snippet, read count and title image. Rows are created through IViewHolder.create, and each
 * bind looks its views up by id on that holder.
 */
package com.calvera.news.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.news.R;
import com.calvera.news.model.News;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * <p>
 * 新闻适配器
 */
@SuppressWarnings("unchecked")
public class NewsAdapter extends IAdapter{

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * One formatter per adapter, reused for every row, in year-month-day form.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        IViewHolder iViewHolder=(IViewHolder)holder;
        ImageView icon=iViewHolder.getView(R.id.news_img);
        TextView title= iViewHolder.getView(R.id.news_tv_title);
        TextView createTime=iViewHolder.getView(R.id.news_tv_date);
        TextView content=iViewHolder.getView(R.id.news_tv_snippet);
        TextView readNum=iViewHolder.getView(R.id.news_tv_read_count);
        // getItem returns the item for this position and is cast to News, which is what
        // NewsListFragment supplies.
        News news=(News) getItem(position);
        title.setText(news.getTitle());
        // A missing last-modified date shows an empty string.
        createTime.setText(news.getLastModifyDate() == null ? "" : dateFormat.format(news.getLastModifyDate()));
        content.setText(news.getSnippet());
        // A read count of 12 is shown as "浏览人数:12".
        readNum.setText("浏览人数:"+news.getReadNum());
        // Any missing title image or missing "default" entry throws here. It is only logged, and
        // the icon is cleared.
        try {
            ImageLoader.init();
            // The image URL is read from the "default" entry of the title image's spec map.
            Map specImageMap = news.getTitleImage().getSpecImageMap();
            String url = (String) specImageMap.get("default");
            ImageLoader.displayImage(url, icon);
        } catch (Exception e) {
            // Because RecyclerView reuses holders, clearing the icon keeps an earlier item's image
            // from staying on this row.
            ImageLoader.displayImage(null, icon);
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context,parent,R.layout.news_item_list);
    }

}
