/*
 * Fills the shared certificate list with personal certificates. It supplies the personal category,
 * the item class used to parse pages, its own keyword-history key and the row adapter. Each row
 * shows the holder's name, a level line and the certificate number, and tapping a row opens the
 * personal detail screen.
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
import com.calvera.certificate.model.entity.Personal;
import com.calvera.certificate.ui.PersonalDetailActivity;

/**
 * 个人证书列表，点击进入个人证书详情
 */
public class CertificatePersonListFragment extends CertificateListFragment<Personal> {

    @NonNull
    @Override
    protected IAdapter<Personal> createAdapter() {
        return new IAdapter<Personal>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Holders come from IViewHolder.create with the personal row layout, which lets
                // the bind step cast them back.
                return IViewHolder.create(getContext(), parent, R.layout.cert_item_list_person);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                IViewHolder viewHolder = (IViewHolder) holder;
                // On the level line, occupation and level are joined with no separator. For
                // example, occupation X and level Y show as XY.
                Personal personal = getItem(position);
                ((TextView) viewHolder.getView(R.id.cert_item_person_tv_name)).setText(personal.getUserName());
                ((TextView) viewHolder.getView(R.id.cert_item_person_tv_level)).setText(personal.getOccupation() + personal.getLevel());
                ((TextView) viewHolder.getView(R.id.cert_item_person_tv_code)).setText("证书编号:" + personal.getCode());
            }
        };
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
        Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
        // The cast assumes every item here is a Personal. The ID goes under the extra key
        // "personal_id".
        intent.putExtra("personal_id", ((Personal) itemData).getId());
        startActivity(intent);
    }

    @Override
    protected String getCertificateType() {
        // Sent as certificateType in each query, so this list only requests personal certificates.
        return "personal";
    }

    @Override
    protected Class<Personal> getItemClass() {
        return Personal.class;
    }

    @Override
    protected String getHistoryKey() {
        // This key differs from the enterprise key, so each list keeps its own history.
        return "certificate_personal";
    }
}
