/*
 * Binds periodical issues to item_periodical_text rows, showing each issue's title and number from
 * its base info. setData replaces the list and addData appends a page. The stored user is not read
 * when binding rows.
 */
package com.calvera.periodical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.periodical.model.entity.PeriodicalIssue;
import com.calvera.periodical.R;

import java.util.List;

/**
 * 期刊的期列表适配器：期标题与期号
 */
public class PeriodicalIssueAdapter extends BaseListAdapter<PeriodicalIssue> {

    /**
     * 当前用户
     */
    private final User user;

    public PeriodicalIssueAdapter(User user, Context context) {
        super(context);
        this.user = user;
    }

    /**
     * 替换全部数据
     */
    public void setData(List<PeriodicalIssue> data) {
        setItems(data);
    }

    /**
     * 追加一页数据
     */
    public void addData(List<PeriodicalIssue> data) {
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
        PeriodicalIssue item = getItem(position);
        String title = null;
        Integer num = null;
        // Both values come from baseInfo, so a missing baseInfo leaves title and number null
        // together.
        if (item != null && item.getBaseInfo() != null) {
            title = item.getBaseInfo().getTitle();
            num = item.getBaseInfo().getNum();
        }
        titleView.setText(title == null ? "暂无" : title);
        // num 3 shows 第3期; a null number leaves the line empty rather than showing a placeholder.
        infoView.setText(num == null ? "" : "第" + num + "期");
        return convertView;
    }
}
