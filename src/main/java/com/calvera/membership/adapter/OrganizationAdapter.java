/*
 * Binds Organization items into item_org rows, showing each organization's name and an avatar
 * taken from its first image's default URL.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.membership.R;

public class OrganizationAdapter extends IAdapter {
    private Context viewContext;

    public OrganizationAdapter(Context viewContext) {
        this.viewContext = viewContext;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        // The item is used without a null check, so every position must hold an Organization.
        Organization organization = (Organization) getItem(position);
        TextView hospitalName = viewHolder.getView(R.id.tv_hospital_name);
        hospitalName.setText(organization.getName());
        RoundImageView roundImageView = viewHolder.getView(R.id.iv_head);
        String avatarUrl = null;
        // A null image list, an empty list, a null spec map or a missing default key all leave
        // avatarUrl null. That null is still passed to displayImage.
        try {
            Image image = organization.getImages().get(0);
            avatarUrl = image.getSpecImageMap().get("default");
        } catch (Exception pIgnore) {
        }
        ImageLoader.getInstance();
        ImageLoader.displayImage(avatarUrl, roundImageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_org, and the view type is ignored.
        IViewHolder viewHolder = IViewHolder.createViewHolder(viewContext, parent, R.layout.item_org);
        return viewHolder;
    }
}
