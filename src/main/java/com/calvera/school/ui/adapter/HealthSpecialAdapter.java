/*
 * Binds health specials into rows of item_health_special. setDataList replaces the rows with a
 * copy of the given list, addDataList appends to them, and getView fills each row through
 * bindSpecial and then adds a collect count. bindSpecial is static and package-visible, so
 * HealthSpecialAdapter2 reuses the same cover, title, intro and author binding and only writes its
 * own extra text. Every position must hold a non-null special, because getView and bindSpecial
 * read it directly.
 */
package com.calvera.school.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthSpecial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题列表适配器：封面、标题、简介、作者与收藏数。条目id即其在列表中的位置。
 */
public class HealthSpecialAdapter extends BaseListAdapter<HealthSpecial> {

    public HealthSpecialAdapter(Context context) {
        super(context);
    }

    public void setDataList(List<HealthSpecial> specials) {
        // The copy means later changes to the caller's list, such as FavoriteSchoolFragment's
        // specials, only reach the rows when setDataList runs again. A null list is passed to
        // setItems unchanged.
        setItems(specials == null ? null : new ArrayList<>(specials));
    }

    public void addDataList(List<HealthSpecial> specials) {
        // A null page is ignored and leaves the existing rows in place.
        if (specials != null) {
            addItems(specials);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, so only a fresh row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_health_special, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        HealthSpecial special = getItem(position);
        bindSpecial(holder, special);
        TextView extraView = holder.findView(R.id.tv_special_extra);
        // A missing status and a missing count both display as 0; for example, a status whose
        // collectNum is null shows "收藏 0".
        Integer collectNum = special.getStatus() == null ? null : special.getStatus().getCollectNum();
        extraView.setText("收藏 " + (collectNum == null ? 0 : collectNum));
        return convertView;
    }

    /**
     * 绑定封面、标题、简介和作者
     */
    static void bindSpecial(ViewHolder holder, HealthSpecial special) {
        ImageView imageView = holder.findView(R.id.iv_special_image);
        TextView titleView = holder.findView(R.id.tv_special_title);
        TextView introView = holder.findView(R.id.tv_special_intro);
        TextView authorView = holder.findView(R.id.tv_special_author);
        titleView.setText(special.getTitle());
        introView.setText(special.getIntro());
        // The author falls back to an empty string when the author info or its nickname is absent,
        // so a reused row never keeps the previous item's author.
        authorView.setText(special.getAuthorInfo() == null || special.getAuthorInfo().getUserNickName() == null
                ? "" : special.getAuthorInfo().getUserNickName());
        Map<String, String> images = special.getTitleImage() == null ? null : special.getTitleImage().getSpecImageMap();
        // Only the "default" key of the spec image map is used. A missing map, a missing key or an
        // empty URL sets the bundled placeholder, which also replaces any image left on a reused
        // row.
        if (images != null && !TextUtils.isEmpty(images.get("default"))) {
            ImageLoader.getInstance().displayImage(images.get("default"), imageView);
        } else {
            imageView.setImageResource(R.drawable.pic_morenremenzhuanjitu);
        }
    }
}
