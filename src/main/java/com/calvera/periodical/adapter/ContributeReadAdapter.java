/*
 * Binds stored review records to item_periodical_text rows, each showing the title of the reviewed
 * contribution's media and whether the review is done. setData and replace both replace the whole
 * list; addData and append both add a page, and each pair differs only in name. The user given to
 * the constructor is kept in a field that the row-binding code does not read.
 */
package com.calvera.periodical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.contribution.model.entity.ReadContribute;
import com.calvera.periodical.R;

import java.util.List;

/**
 * 稿件审阅列表适配器：稿件文件名与审阅状态
 */
public class ContributeReadAdapter extends BaseListAdapter<ReadContribute> {

    /**
     * 当前用户
     */
    private final User user;

    public ContributeReadAdapter(User user, Context context) {
        super(context);
        this.user = user;
    }

    /**
     * 替换全部数据
     */
    public void setData(List<ReadContribute> data) {
        setItems(data);
    }

    /**
     * 追加一页数据
     */
    public void addData(List<ReadContribute> data) {
        addItems(data);
    }

    /**
     * 替换全部数据
     */
    public void replace(List<ReadContribute> data) {
        setItems(data);
    }

    /**
     * 追加一页数据
     */
    public void append(List<ReadContribute> data) {
        addItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no view is handed in for reuse; otherwise the reused view is
        // filled again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_periodical_text, parent, false);
        }
        TextView titleView = convertView.findViewById(R.id.tv_item_title);
        TextView infoView = convertView.findViewById(R.id.tv_item_info);
        ReadContribute item = getItem(position);
        String title = null;
        // Walks from item to contribution to media, each null check guarding the next step; any
        // missing link leaves title null, which shows as 暂无.
        if (item != null && item.getContribution() != null && item.getContribution().getMedia() != null) {
            title = item.getContribution().getMedia().getTitle();
        }
        titleView.setText(title == null ? "暂无" : title);
        // Only a status equal to the exact string "replied" shows 已审阅; a null item, a null status
        // or any other value shows 待审阅.
        infoView.setText(item != null && "replied".equals(item.getStatus()) ? "已审阅" : "待审阅");
        return convertView;
    }
}
