/*
 * On the first onActivityCreated, takes the fragment's view out of its parent, inflates
 * base_content and puts the view inside its swipeRefresh RefreshLayout. It then adds that wrapper
 * back to the parent. A pull on the layout calls refresh, whose body here is empty, so subclasses
 * supply the reload.
 */
package com.calvera.baseresource.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvera.baselibrary.view.RefreshLayout;
import com.calvera.baseresource.R;

public class BaseViewFragment extends BaseLogicFragment {
    /**
     * 包含下拉刷新控件的内容视图
     */
    protected View contentView;
    /**
     * 下拉刷新控件
     */
    private RefreshLayout refreshLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            View rootView = getView();
            ViewGroup viewParent = (ViewGroup) rootView.getParent();
            // The view must leave its parent before it goes into the refresh layout, since Android
            // rejects adding a view that already has a parent.
            viewParent.removeView(rootView);

            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.base_content, null);

            refreshLayout = contentView.findViewById(R.id.swipeRefresh);
            // 设置刷新时动画的颜色
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            refreshLayout.addView(rootView, layoutParams);

            // The wrapper is appended, so it becomes the parent's last child.
            viewParent.addView(contentView);
            // The first pass calls onCreate again, reloading the user, in place of
            // super.onActivityCreated; later calls take the else branch.
            onCreate(savedInstanceState);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
    }

}
