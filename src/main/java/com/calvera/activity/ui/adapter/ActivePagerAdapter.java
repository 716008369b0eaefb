/*
 * Feeds a ViewPager from a fixed list of image views, with page i showing list element i; the
 * context argument is not kept.
 */
package com.calvera.activity.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 义诊活动图片轮播：第i页即 viewList 的第i个视图
 */
public class ActivePagerAdapter extends PagerAdapter {

    /**
     * 各页的视图
     */
    public List<ImageView> viewList;

    public ActivePagerAdapter(Context context, List<ImageView> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A view still attached to another parent is detached first, because addView would otherwise
     * throw when the same view is reused.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returning POSITION_NONE makes every page be recreated after notifyDataSetChanged, so a
     * replaced viewList takes effect.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
