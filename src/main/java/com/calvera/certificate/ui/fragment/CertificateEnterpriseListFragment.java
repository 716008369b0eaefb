/*
 * Fills the shared certificate list with enterprise certificates. It supplies the category sent
 * with each query, the class each page item is parsed into, the storage key for its keyword
 * history, and the row adapter. Each row shows unit name, level and certificate number, and
 * tapping a row opens the enterprise detail screen with that item's ID.
 */
package com.calvera.certificate.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.certificate.R;
import com.calvera.certificate.model.entity.Enterprise;
import com.calvera.certificate.ui.EnterpriseDetailActivity;

/**
 * 单位证书列表，点击进入单位证书详情
 */
public class CertificateEnterpriseListFragment extends CertificateListFragment<Enterprise> {

    @NonNull
    @Override
    protected IAdapter<Enterprise> createAdapter() {
        return new IAdapter<Enterprise>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Holders come from IViewHolder.create with the enterprise row layout, which is
                // why onBindViewHolder can cast each holder back to IViewHolder.
                return IViewHolder.create(getContext(), parent, R.layout.cert_item_list_enterprise);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                IViewHolder viewHolder = (IViewHolder) holder;
                Enterprise enterprise = getItem(position);
                ((TextView) viewHolder.getView(R.id.cert_item_enterprise_tv_name)).setText(enterprise.getUnitName());
                ((TextView) viewHolder.getView(R.id.cert_item_enterprise_tv_level)).setText(enterprise.getLevel());
                ((TextView) viewHolder.getView(R.id.cert_item_enterprise_tv_code)).setText("证书编号:" + enterprise.getCode());
            }
        };
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
        Intent intent = new Intent(getActivity(), EnterpriseDetailActivity.class);
        // The click cast assumes every item in this list is an Enterprise. The ID goes under the
        // extra key "enterprise_id", and the detail screen has to read that same key.
        intent.putExtra("enterprise_id", ((Enterprise) itemData).getId());
        startActivity(intent);
    }

    @Override
    protected String getCertificateType() {
        // The base class sends this as certificateType in every query it builds, so this list only
        // ever requests enterprise certificates.
        return "enterprise";
    }

    @Override
    protected Class<Enterprise> getItemClass() {
        return Enterprise.class;
    }

    @Override
    protected String getHistoryKey() {
        // This key differs from the personal list's key, so the two lists keep separate keyword
        // histories.
        return "certificate_enterprise";
    }
}
