/*
 * Binds the user's own contributions to item_periodical_text rows, each showing the media title
 * and the submission date. setData replaces the list and addData appends a page. The stored user
 * is not read when binding rows.
 */
package com.calvera.periodical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.contribution.model.entity.Contribution;
import com.calvera.periodical.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的投稿记录列表适配器：稿件文件名与投稿时间
 */
public class ContributionAdapter extends BaseListAdapter<Contribution> {

    /**
     * 当前用户
     */
    private final User user;

    public ContributionAdapter(User user, Context context) {
        super(context);
        this.user = user;
    }

    /**
     * 替换全部数据
     */
    public void setData(List<Contribution> data) {
        setItems(data);
    }

    /**
     * 追加一页数据
     */
    public void addData(List<Contribution> data) {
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
        Contribution item = getItem(position);
        // A null item or null media gives a null title, shown as 暂无.
        String title = item == null || item.getMedia() == null ? null : item.getMedia().getTitle();
        titleView.setText(title == null ? "暂无" : title);
        // A new SimpleDateFormat is built per row, formatting as four-digit year, two-digit month
        // and two-digit day in the default time zone; a missing date leaves the line empty.
        infoView.setText(item == null || item.getCreateDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(item.getCreateDate()));
        return convertView;
    }
}
