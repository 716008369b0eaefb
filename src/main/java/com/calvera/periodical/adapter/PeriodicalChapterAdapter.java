/*
 * Binds periodical articles to item_periodical_text rows, each showing the title and read count.
 * setData replaces the list and addData appends a page. The stored user is not read when binding
 * rows.
 */
package com.calvera.periodical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.periodical.model.entity.PeriodicalArticle;
import com.calvera.periodical.R;

import java.util.List;

/**
 * 期刊文章(目录)列表适配器：文章标题与阅读数
 */
public class PeriodicalChapterAdapter extends BaseListAdapter<PeriodicalArticle> {

    /**
     * 当前用户
     */
    private final User user;

    public PeriodicalChapterAdapter(User user, Context context) {
        super(context);
        this.user = user;
    }

    /**
     * 替换全部数据
     */
    public void setData(List<PeriodicalArticle> data) {
        setItems(data);
    }

    /**
     * 追加一页数据
     */
    public void addData(List<PeriodicalArticle> data) {
        addItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no view is handed in for reuse; a reused row is filled
        // again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_periodical_text, parent, false);
        }
        TextView titleView = convertView.findViewById(R.id.tv_item_title);
        TextView infoView = convertView.findViewById(R.id.tv_item_info);
        PeriodicalArticle item = getItem(position);
        // A null item or null title shows 暂无.
        titleView.setText(item == null || item.getTitle() == null ? "暂无" : item.getTitle());
        // A null readNum counts as 0, so readNum 15 shows 阅读 15 and a missing count shows 阅读 0.
        infoView.setText("阅读 " + (item == null || item.getReadNum() == null ? 0 : item.getReadNum()));
        return convertView;
    }
}
