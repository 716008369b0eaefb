/*
 * Shows a list of already-built views as ViewPager pages, using each view itself as the page key,
 * and routes taps on a page by the type of object in its tag. setItems swaps the whole list, and
 * because every page reports POSITION_NONE, the pager then destroys and re-creates all its pages
 * from the new list.
 */
package com.calvera.home.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baseresource.RouterPaths;
import com.calvera.home.ui.main.recycler.item.BannerItem;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @descrip 适配器适配View并加载显示
 */

public class ViewPagerAdapter<T extends View> extends PagerAdapter {

    /**
     * Page i is items.get(i). The constructor turns a null list into an empty one, but setItems
     * stores whatever reference it is given.
     */
    public List<T> items = new ArrayList<>();
    private Context context;

    public ViewPagerAdapter(Context context, List<T> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    public final void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone on notifyDataSetChanged, so a list
        // handed to setItems is rebuilt in full instead of being matched against old pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself, so a page matches its key only by identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so it is removed directly rather than looked up by
        // position in a list that may have been replaced.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = items.get(position);
        // A view can still sit in an earlier container, and addView throws IllegalStateException
        // for a child that has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup)view.getParent();
        if(parent!=null)
        {
            parent.removeView(view);
        }
        // Routing depends on the tag. A Hospital tag opens hospital detail with its id as
        // hospital_id, and a BannerItem opens its router URI only when that URI is not empty. Any
        // other tag, or none, does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    if (v.getTag() instanceof Hospital){
                        Hospital hospital=(Hospital) v.getTag();
                        RouterUtils.getInstance().openUri(RouterPaths.userHospitalDetail + "?hospital_id=" + hospital.getId());
                    }else if (v.getTag() instanceof BannerItem){
                        BannerItem item=(BannerItem) v.getTag();
                        if (!TextUtils.isEmpty(item.getRouterUri())){
                            RouterUtils.getInstance().openUri(item.getRouterUri());
                        }
                    }
                }

            }
        });
        container.addView(view);
        return view;
    }
}
