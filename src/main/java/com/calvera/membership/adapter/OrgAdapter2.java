/*
 * Binds each organization to a row with its name and a round avatar. The avatar URL is the
 * "default" entry of the spec image map of the organization's first image. Any exception along
 * that chain, such as no images, an empty list or no map, leaves the URL null, and that null is
 * passed to ImageLoader as is.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.membership.R;

public final class OrgAdapter2 extends BaseListAdapter<Organization> {

    public OrgAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_org, null);
        }
        ViewHolder viewHolder = ViewHolder.get(convertView);
        Organization organization = getItem(position);
        TextView tvName = viewHolder.getView(R.id.tv_hospital_name);
        tvName.setText(organization.getName());
        RoundImageView riv_head = viewHolder.getView(R.id.iv_head);
        String url = null;
        // The exception is swallowed on purpose, so a missing image only leaves url null.
        try {
            url = organization.getImages().get(0).getSpecImageMap().get("default");
        } catch (Exception e) {
        }
        ImageLoader.getInstance();
        ImageLoader.displayImage(url, riv_head);
        return convertView;
    }
}
