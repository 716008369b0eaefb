/*
 * Binds lesson rows in the alliance list: title, point price, cash price and cover image. Which
 * price kinds may appear is read once from config prefs when the adapter is built. Each bind
 * combines those flags with the lesson's sale info to show or hide the point label, currency sign
 * and amount. It shows a free label when neither price is positive. Missing title, sale or image
 * data falls back to defaults instead of failing the bind.
 */
package com.calvera.knowledge.alliance.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.knowledge.R;

/**
 * 课程列表页Adapter
 */

public class TechListAdapter extends IAdapter {
    private Context context;
    private boolean showPrice = false;
    private boolean showPoints = false;

    public TechListAdapter(Context context) {
        this.context = context;
        // Both flags are captured once, so config changes after construction do not reach this
        // adapter.
        showPoints = ConfigPrefs.isPointPayAllowed(context, "knowledge");
        showPrice = ConfigPrefs.isRmbPayAllowed(context, "knowledge");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_tech);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        ImageView lessonImg = viewHolder.getView(R.id.img_item_tech);
        TextView lessonTitle = viewHolder.getView(R.id.tv_tech_title);
        TextView cost = viewHolder.getView(R.id.tvItemCost);
        TextView costPoints = viewHolder.getView(R.id.tvItemCostPoint);
        TextView yuan = viewHolder.getView(R.id.tv_yuan);
        KBLesson lesson = (KBLesson) getItem(position);
        // This placeholder stays when reading the base info or its title throws.
        String title = "暂无";


        try {
            title = lesson.getBaseInfo().getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lessonTitle.setText(title);

        // Zero stands for an absent price. A null sale info or a null price component leaves the
        // value at zero.
        double point = 0;
        double price = 0;
        try {
            KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
            if (saleInfo != null && saleInfo.getPointPrice() != null)
                point = saleInfo.getPointPrice();
            if (saleInfo != null && saleInfo.getPrice() != null)
                price = saleInfo.getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (showPoints && point > 0) {
            costPoints.setVisibility(View.VISIBLE);
        } else {
            costPoints.setVisibility(View.GONE);
        }
        if (showPrice && price > 0) {
            yuan.setVisibility(View.VISIBLE);
            cost.setVisibility(View.VISIBLE);
        } else {
            yuan.setVisibility(View.GONE);
            cost.setVisibility(View.GONE);
        }

        String bi = "";
        // The "/" separator is added only when both price kinds are enabled and positive. For
        // example, price 9.9 and 100 points display as "9.9/" next to "100.0积分".
        if (showPoints && showPrice && price > 0 && point > 0) {
            bi = "/";
        }
        boolean free = false;
        // Text is set even on a view its flag keeps hidden, since visibility was decided above.
        if (point > 0 || price > 0) {
            costPoints.setText(point + "积分");
            cost.setText(price + bi);
            lesson.getPermission();
        } else {
            free = true;
        }
        // For a free lesson the cash view is reused for the free label and forced visible
        // regardless of showPrice. The currency sign is hidden, and the point view is already gone
        // because point is not positive.
        if (free) {
            cost.setText("免费");
            cost.setVisibility(View.VISIBLE);
            costPoints.setText("");
            yuan.setVisibility(View.GONE);
        }

        String imgUrl = null;
        try {
            // Uses the "default" entry of the title image's size map. A missing image or map
            // throws and is caught, leaving imgUrl null.
            imgUrl = lesson.getTitleImage().getSpecImageMap().get("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty URL falls back to a bundled drawable.
        if (TextUtils.isEmpty(imgUrl)) {
            lessonImg.setImageResource(R.drawable.test1);
        } else {
            ImageLoader.getInstance().displayImage(imgUrl, lessonImg);
        }

    }


}
