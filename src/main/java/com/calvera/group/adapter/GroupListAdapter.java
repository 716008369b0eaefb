/*
 * Fills one row of a group list: it reuses or inflates the row layout, takes the row's Group from
 * the base adapter, and writes its name, follower count, post count and cover image into the row's
 * views. Each nested read except the name sits in its own try block, so a missing status or image
 * map only leaves that one field at its default.
 */
package com.calvera.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.group.R;
import com.calvera.group.model.entity.Group;

/**
 * 圈子列表适配器
 */
public final class GroupListAdapter extends BaseListAdapter<Group> {

    public GroupListAdapter(Context context) {
        super(context);
    }

    /**
     * 获取视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as it is; only a first-time row is inflated from
        // item_list_group.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_group, null);
        }

        ViewHolder vh = ViewHolder.get(convertView);

        ImageView img = vh.getView(R.id.img_group);
        TextView name = vh.getView(R.id.tv_group_name);
        TextView watch = vh.getView(R.id.tv_group_watch_num);
        TextView post = vh.getView(R.id.tv_group_post_num);

        // The name is read outside any try block, so getBaseInfo must not return null for any
        // item.
        Group g = getItem(position);
        // name.
        String nameString = g.getBaseInfo().getName();
        name.setText(nameString);
        // watch.
        int watchNum = 0;
        try {
            watchNum = g.getStatus().getWatchNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        watch.setText("关注:" + watchNum);
        // post.
        int postNum = 0;
        try {
            postNum = g.getStatus().getPostNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        post.setText("帖子:" + postNum);
        // img.
        String url = null;
        // The cover URL comes from the "default" key of the title image map; if the map or the key
        // is missing, null is handed to ImageLoader.
        try {
            url = g.getBaseInfo().getTitleSpecImageMap().get("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageLoader.displayImage(url, img);

        return convertView;
    }
}
