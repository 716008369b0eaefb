/*
 * Shows the user's own health specials in the same row layout as HealthSpecialAdapter. It reuses
 * bindSpecial for cover, title, intro and author, and writes a review or visibility label into the
 * extra text instead of a collect count. setData replaces the rows with a copy of the list, and
 * clearData empties them.
 */
package com.calvera.school.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.entity.HealthSpecialStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的专题"列表适配器：除封面、标题和简介外显示专题的审核与展示状态。条目id即其在列表中的位置。
 */
public class HealthSpecialAdapter2 extends BaseListAdapter<HealthSpecial> {

    public HealthSpecialAdapter2(Context context) {
        super(context);
    }

    public void setData(List<HealthSpecial> specials) {
        setItems(specials == null ? null : new ArrayList<>(specials));
    }

    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_health_special, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        HealthSpecial special = getItem(position);
        HealthSpecialAdapter.bindSpecial(holder, special);
        TextView extraView = holder.findView(R.id.tv_special_extra);
        extraView.setText(statusText(special.getStatus()));
        return convertView;
    }

    /**
     * 审核状态文字；已通过时按展示状态显示
     */
    private static String statusText(HealthSpecialStatus status) {
        // A missing status gives an empty label, so a reused row drops the previous item's text.
        if (status == null) {
            return "";
        }
        // "wait" and "reject" are checked first. Any other checkStatus, including null, counts as
        // passed and falls through to the show flag.
        if (TextUtils.equals(status.getCheckStatus(), "wait")) {
            return "审核中";
        }
        if (TextUtils.equals(status.getCheckStatus(), "reject")) {
            return "未通过";
        }
        // Only an explicit FALSE hides the special; a null show flag reads as published.
        return Boolean.FALSE.equals(status.getShow()) ? "已隐藏" : "已发布";
    }
}
