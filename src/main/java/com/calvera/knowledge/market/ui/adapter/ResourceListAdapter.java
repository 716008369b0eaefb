/*
 * ListView adapter for KBResource rows on top of BaseListAdapter. getView reuses convertView and
 * its ViewHolder, then fills the icon, title, a cleared size text and the trial label. iconOf is
 * package-visible and static, so KBResourceRvAdapter uses the same icon choice.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;
import com.calvera.knowledge.R;

import java.util.List;

/**
 * 课程资源列表Adapter(ListView)：类型图标、标题，可试看的资源带"试看"标记
 */
public class ResourceListAdapter extends BaseListAdapter<KBResource> {

    public ResourceListAdapter(Context context) {
        super(context);
    }

    /**
     * 替换数据
     */
    public void setData(List<KBResource> data) {
        // Replaces all items through BaseListAdapter.setItems.
        setItems(data);
    }

    /**
     * 追加数据
     */
    public void addData(List<KBResource> data) {
        // Appends items through BaseListAdapter.addItems.
        addItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recovery_detail, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        ImageView iconView = holder.getView(R.id.iv_resource);
        TextView titleView = holder.getView(R.id.tv_resource_title);
        TextView sizeView = holder.getView(R.id.tv_resource_size);
        TextView trialView = holder.getView(R.id.tv_2_min);
        KBResource resource = getItem(position);
        titleView.setText(resource.getTitle());
        // The size text is reset every time because convertView may come from another row.
        sizeView.setText("");
        iconView.setImageResource(iconOf(resource));
        // A null freeTrial counts as false, so the label is hidden.
        if (Boolean.TRUE.equals(resource.getFreeTrial())) {
            trialView.setText("试看");
            trialView.setVisibility(View.VISIBLE);
        } else {
            trialView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 资源类型(文件按后缀)对应的图标
     */
    static int iconOf(KBResource resource) {
        // The resource type is checked before the file suffix, so a "media" resource gets the
        // video icon whatever its suffix is.
        String type = resource.getResourceType();
        if (TextUtils.equals(type, "media")) {
            return R.drawable.icon_resource_video;
        }
        if (TextUtils.equals(type, "article") || TextUtils.equals(type, "questionnaire")) {
            return R.drawable.icon_resource_html;
        }
        String suffix = resource.getStorageInfoMap() == null ? null : resource.getStorageInfoMap().get("suffix");
        // This null check also protects the switch below, since switching on a null String throws
        // NullPointerException.
        if (suffix == null) {
            return R.drawable.icon_resource_unknow;
        }
        // Matching is exact, dot included, and case-sensitive. ".docx" gives the doc icon, while
        // ".DOCX" or "docx" gives the unknown icon.
        switch (suffix) {
            case ".doc":
            case ".docx":
                return R.drawable.icon_resource_doc;
            case ".ppt":
            case ".pptx":
                return R.drawable.icon_resource_ppt;
            case ".xls":
            case ".xlsx":
                return R.drawable.icon_resource_excel;
            default:
                return R.drawable.icon_resource_unknow;
        }
    }
}
