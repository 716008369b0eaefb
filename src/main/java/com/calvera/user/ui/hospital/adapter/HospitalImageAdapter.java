/*
 * Pages through a fixed list of image views, one view per page, for a hospital's pictures.
 * createImageViews builds views that can be handed to the constructor. The pager then adds and
 * removes those same instances instead of inflating new ones.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院图片翻页，每页一张图
 */
public final class HospitalImageAdapter extends PagerAdapter {

    public final List<ImageView> imageViews;

    public HospitalImageAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    /**
     * 为count张图片各建一个图片控件；没有图片时也建一个，用来显示默认图
     */
    public static List<ImageView> createImageViews(Context context, int count) {
        List<ImageView> views = new ArrayList<>();
        // Math.max keeps at least one view, so a count of 0 or less still gives one page; a count
        // of 3 gives three.
        for (int i = 0; i < Math.max(1, count); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            views.add(imageView);
        }
        return views;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        // The same view object is returned every time its page is instantiated, and a view can
        // have only one parent, so it is detached from any earlier parent before being added
        // again.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager; it stays in imageViews and is reused when the
        // page comes back.
        container.removeView((View) object);
    }
}
