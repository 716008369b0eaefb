/*
 * Fills each row of a credit application record list from an OutCreditApplyRecord: type, amount,
 * status, remark, dates, source, project, professional title and up to three images. Every field
 * read sits in its own try/catch, so a null record field or failing getter leaves a placeholder
 * text ("未知") in that view instead of aborting the bind. The status string picks both the label
 * and its colour, and only the "disapproved" status reveals the remark block. Images fill three
 * fixed slots in list order, and the image container is hidden when no slot could be loaded.
 */
package com.calvera.credit.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.credit.R;
import com.calvera.credit.model.entity.OutCreditApplyRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CreditApplyRecordRecAdapter extends IAdapter {

    private Context context;
    /**
     * Both formatters are held per adapter and reused on every bind; they use the device default
     * locale and time zone.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");

    public CreditApplyRecordRecAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; viewType is not consulted.
        return IViewHolder.create(this.context, parent, R.layout.credit_item_list_apply_record);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder iViewHolder = (IViewHolder) holder;
        // The cast requires each adapter item to be an OutCreditApplyRecord; any other item type
        // throws ClassCastException here.
        OutCreditApplyRecord record = (OutCreditApplyRecord) getItem(position);

        TextView itemType = iViewHolder.getView(R.id.credit_tv_item_record_type);
        TextView itemNum = iViewHolder.getView(R.id.credit_tv_item_record_amount);
        TextView itemState = iViewHolder.getView(R.id.credit_tv_item_record_state);
        TextView itemDate = iViewHolder.getView(R.id.credit_tv_item_record_date);
        TextView itemSrc = iViewHolder.getView(R.id.credit_tv_item_record_src);
        TextView itemProject = iViewHolder.getView(R.id.credit_tv_item_record_project);
        TextView itemTitle = iViewHolder.getView(R.id.credit_item_record_medical_title);
        TextView itemGainDate = iViewHolder.getView(R.id.credit_tv_item_record_gain_date);
        LinearLayout llImgParent = iViewHolder.getView(R.id.credit_item_record_img_parent);
        ImageView itemImg1 = iViewHolder.getView(R.id.credit_item_record_img_1);
        ImageView itemImg2 = iViewHolder.getView(R.id.credit_item_record_img_2);
        ImageView itemImg3 = iViewHolder.getView(R.id.credit_item_record_img_3);
        // Slot order in this list is the image index: images.get(i) is shown in slot i.
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(itemImg1);
        imageViews.add(itemImg2);
        imageViews.add(itemImg3);

        LinearLayout llRemarkParent = iViewHolder.getView(R.id.credit_item_record_medical_remark_parent);
        TextView itemRemark = iViewHolder.getView(R.id.credit_item_record_medical_remark);

        String type = "未知";
        // A null score name makes trim() throw, which is caught and leaves "未知".
        try {
            type = record.getScoreName().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemType.setText(type);

        String numStr = "未知";
        try {
            numStr = record.getAmount() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemNum.setText(numStr);

        // Starts as "" rather than null because a switch on a null String throws
        // NullPointerException; a null status thus lands in the default branch.
        String currentStatus = "";
        try {
            currentStatus = record.getCurrentStatus().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String stateStr;
        int stateColor;
        // Reset before the switch because holders are recycled: without it a row bound after a
        // "disapproved" row would keep showing that row's remark block.
        llRemarkParent.setVisibility(View.GONE);
        switch (currentStatus) {
            case "wait":
                stateColor = R.color.text_global_hint;
                stateStr = "待审核";
                break;
            case "approved":
                stateColor = R.color.colorPrimary;
                stateStr = "已通过";
                break;
            case "disapproved":
                stateColor = R.color.text_global_alert;
                stateStr = "未通过";
                llRemarkParent.setVisibility(View.VISIBLE);
                break;
            // Matches the exact string "cancle"; any other spelling falls through to the "未知"
            // default.
            case "cancle":
                stateColor = R.color.text_global_hint;
                stateStr = "已取消";
                break;
            default:
                stateColor = R.color.text_global_hint;
                stateStr = "未知";
                break;
        }
        // stateColor holds a colour resource id, resolved to an actual colour through the context.
        itemState.setTextColor(ContextCompat.getColor(context, stateColor));
        itemState.setText(stateStr);

        String remark = "未知";
        try {
            remark = record.getRemark().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A remark that is empty after trimming is also shown as "未知".
        if (TextUtils.isEmpty(remark))
            remark = "未知";
        itemRemark.setText(remark);

        String dateStr = "未知";
        try {
            // A null create date makes format() throw, so the text stays "未知" without the " 发起申请"
            // suffix.
            dateStr = dateTimeFormat.format(record.getCreateDate()) + " 发起申请";
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemDate.setText(dateStr);

        String srcStr = "未知";
        try {
            srcStr = record.getScoreOrigin().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemSrc.setText(srcStr);

        String projectStr = "未知";
        try {
            // A null project type or null title both end in the caught exception and the "未知"
            // text.
            projectStr = record.getProjectType().getTitle().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemProject.setText(projectStr);

        String titleStr = "职称:未知";
        try {
            titleStr = "职称:" + record.getProfessionalTitle().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemTitle.setText(titleStr);

        String gainDateStr = "获得时间:未知";
        try {
            gainDateStr = "获得时间:" + monthFormat.format(record.getScoreDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemGainDate.setText(gainDateStr);

        // If the list is null, images.get(0) throws inside the loop's try, so all three slots are
        // hidden.
        List<Image> images = record.getImages();
        int visibleCount = 0;
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            try {
                // Fails for an index past the list end, a null map, or a missing "default" key
                // (null.trim()); e.g. with two images slots 0 and 1 load, slot 2 throws and is
                // hidden, visibleCount ends at 2.
                String defUrl = images.get(i).getSpecImageMap().get("default").trim();
                ImageLoader.getInstance();
                ImageLoader.displayImage(defUrl, imageView);
                imageView.setVisibility(View.VISIBLE);
                visibleCount++;
            } catch (Exception e) {
                // INVISIBLE rather than GONE keeps the slot's space, so loaded images stay in
                // their fixed positions.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // The container is shown only when at least one slot loaded an image.
        if (visibleCount > 0) {
            llImgParent.setVisibility(View.VISIBLE);
        } else {
            llImgParent.setVisibility(View.GONE);
        }
    }
}
