/*
 * Lists saved search keywords, one text row each, and offers a helper that sizes a ListView to the
 * full height of all its rows so it needs no scrolling of its own.
 */
package com.calvera.baseresource.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baseresource.R;

/**
 * 历史关键字适配器
 */
public final class HistoryKeywordAdapter extends BaseListAdapter<String> {

    public HistoryKeywordAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one and inflates a new row only otherwise.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_history_keyword, null);
        }

        ViewHolder holder = ViewHolder.get(convertView);

        TextView keywordTv = holder.getView(R.id.tv_history_keyword);

        keywordTv.setText(items.get(position));
        return convertView;
    }


    /**
     * 动态设置listview的高度
     *
     * @param listView 相关的listview
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured with unspecified size specs, so this costs one getView
        // call per item and suits short lists.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 48 px with a 2 px divider give
        // 144 + 2*2 = 148, and an empty adapter gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


}
