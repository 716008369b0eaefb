/*
 * Binds KBLesson items to rows: a title with a fallback, price text, a buy button and a cover
 * image. Price text depends on two pay-mode flags read from ConfigPrefs once in the constructor.
 * The buy button appears only for lessons that are neither free nor already bought, and clicks go
 * to OnBuyClickListener. Both branches of each visibility choice set their state because rows are
 * recycled.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.knowledge.R;

/**
 * 课程列表Adapter：封面、标题、价格与购买按钮(已购买或免费的课程不显示购买按钮)
 */
public class LessonRvAdapter extends IAdapter<KBLesson> {

    /**
     * 点击购买按钮
     */
    public interface OnBuyClickListener {
        void onBuyClick(int position);
    }

    private final Context context;
    private final OnBuyClickListener buyClickListener;
    /**
     * Both flags are read only at construction, so a configuration change takes effect only in a
     * new adapter.
     */
    private final boolean showPrice;
    private final boolean showPoints;

    public LessonRvAdapter(Context context, OnBuyClickListener buyClickListener) {
        this.context = context;
        this.buyClickListener = buyClickListener;
        showPoints = ConfigPrefs.isPointPayAllowed(context, "knowledge");
        showPrice = ConfigPrefs.isRmbPayAllowed(context, "knowledge");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.knowledge_item_lesson);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        ImageView lessonImage = viewHolder.getView(R.id.img_knowledge_lesson);
        TextView titleView = viewHolder.getView(R.id.tv_knowledge_lesson_title);
        TextView priceView = viewHolder.getView(R.id.tv_knowledge_lesson_price);
        TextView buyView = viewHolder.getView(R.id.tv_knowledge_lesson_buy);
        KBLesson lesson = getItem(position);

        // The fallback is used when baseInfo is null or its title is empty.
        String title = "暂无标题";
        if (lesson.getBaseInfo() != null && !TextUtils.isEmpty(lesson.getBaseInfo().getTitle())) {
            title = lesson.getBaseInfo().getTitle();
        }
        titleView.setText(title);

        double price = 0;
        double pointPrice = 0;
        KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
        if (saleInfo != null) {
            // A null price or null point price counts as 0.
            price = saleInfo.getPrice() == null ? 0 : saleInfo.getPrice();
            pointPrice = saleInfo.getPointPrice() == null ? 0 : saleInfo.getPointPrice();
        }
        // A lesson is free only if both prices are at most 0. For example, price 0 with 50 points
        // is not free.
        boolean free = price <= 0 && pointPrice <= 0;
        StringBuilder priceText = new StringBuilder();
        if (free) {
            priceText.append("免费");
        } else {
            // With both pay modes allowed, price 12.5 and 100 points give "￥12.5/100.0积分", because
            // doubles are appended with a decimal part. With neither mode allowed, a paid lesson
            // shows empty price text.
            if (showPrice && price > 0) {
                priceText.append("￥").append(price);
            }
            if (showPoints && pointPrice > 0) {
                // The slash is added only when a price part is already in the text.
                priceText.append(priceText.length() > 0 ? "/" : "").append(pointPrice).append("积分");
            }
        }
        priceView.setText(priceText.toString());

        KBLessonPermission permission = lesson.getPermission();
        // A lesson counts as bought only if a permission exists and its valid flag is TRUE; null
        // counts as not bought.
        boolean bought = permission != null && Boolean.TRUE.equals(permission.getValid());
        if (free || bought) {
            buyView.setVisibility(View.GONE);
            // The listener is cleared as well, so a hidden, recycled button keeps no handler from
            // an earlier row.
            buyView.setOnClickListener(null);
        } else {
            buyView.setVisibility(View.VISIBLE);
            buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyClickListener != null) {
                        // The holder's current adapter position is read at click time, so it stays
                        // correct after rows above are added or removed.
                        buyClickListener.onBuyClick(holder.getAdapterPosition());
                    }
                }
            });
        }

        String imageUrl = null;
        if (lesson.getTitleImage() != null && lesson.getTitleImage().getSpecImageMap() != null) {
            // Only the "default" entry of the spec image map is used.
            imageUrl = lesson.getTitleImage().getSpecImageMap().get("default");
        }
        if (TextUtils.isEmpty(imageUrl)) {
            // Without a usable URL the local placeholder image is shown.
            lessonImage.setImageResource(R.drawable.test1);
        } else {
            ImageLoader.displayImage(imageUrl, lessonImage);
        }
    }
}
