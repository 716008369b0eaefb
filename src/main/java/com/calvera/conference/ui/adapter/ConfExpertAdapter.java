/*
 * Binds conference guests into a RecyclerView using IViewHolder rows of conf_item_expert. Each
 * bind loads the head image's default-size address through ImageLoader, or shows the built-in
 * default head when no address is found. It then sets the name, title, hospital and intro texts.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceExpert;

/**
 * 会议嘉宾列表：头像、姓名、职称、单位与简介。
 */
public class ConfExpertAdapter extends IAdapter<ConferenceExpert> {

    private final Context context;

    public ConfExpertAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.conf_item_expert);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        ConferenceExpert expert = getItem(position);
        ImageView headView = viewHolder.getView(R.id.img_conf_expert_head);
        String head = null;
        // Any missing link in the chain, such as no head image or no spec map, throws and is
        // caught. head then stays null, so the default picture is used.
        try {
            head = expert.getHeadImage().getSpecImageMap().get("default");
        } catch (Exception e) {
            // 没有头像
        }
        // An empty address is treated like a missing one. Setting the default drawable also
        // replaces any image left in a recycled holder.
        if (TextUtils.isEmpty(head)) {
            headView.setImageResource(R.drawable.photo_account_head_default);
        } else {
            ImageLoader.displayImage(head, headView);
        }
        ((TextView) viewHolder.getView(R.id.tv_conf_expert_name)).setText(expert.getName());
        ((TextView) viewHolder.getView(R.id.tv_conf_expert_title)).setText(expert.getTitle());
        ((TextView) viewHolder.getView(R.id.tv_conf_expert_hospital)).setText(expert.getHospitalName());
        ((TextView) viewHolder.getView(R.id.tv_conf_expert_intro)).setText(expert.getIntro());
    }
}
