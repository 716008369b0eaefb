/*
 * Binds organizations into a RecyclerView, using IAdapter's item storage, with one user_item_org
 * row per organization showing its name and address.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.user.R;

/**
 * 机构列表：名称与地址
 */
public class OrgAdapter extends IAdapter<Organization> {

    private final Context context;

    public OrgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.user_item_org);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast to IViewHolder, which holds because onCreateViewHolder creates only
        // that type.
        bindOrganization((IViewHolder) holder, getItem(position));
    }

    /**
     * Static and package-visible, so other code in this package can bind an organization into an
     * IViewHolder that has the same view ids.
     */
    static void bindOrganization(IViewHolder holder, Organization organization) {
        TextView nameText = holder.getView(R.id.user_tv_org_item_name);
        TextView addressText = holder.getView(R.id.user_tv_org_item_address);
        nameText.setText(organization.getName());
        String address = null;
        // A null address, or any exception while reading it, is swallowed and treated as no
        // address.
        try {
            address = organization.getAddress().getDetail();
        } catch (Exception ignore) {
        }
        addressText.setText(address == null ? "" : address);
        // The address line is hidden only when no detail was read.
        addressText.setVisibility(address == null ? View.GONE : View.VISIBLE);
    }
}
