/*
 * Binds lessons to list rows showing the lesson number, title, study status and play and download
 * buttons, and reports button taps to an ItemActionListener with the lesson and an action code.
 * The download label is worked out from two sources: the progress map shared with the owning
 * screen, and whether the file at getDownloadFile's path exists. The adapter only reads the map;
 * new percentages appear only when the owner updates the map and the list is redrawn.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.LearningResource;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学习资源(课)列表适配器。每行有"播放"(动作 273)与下载(动作 274)按钮；下载按钮的文字即下载状态：
 * "下载"、下载中的"已下载NN%"、下载完成后的"已下载"。进度取自与界面共享的资源id -> 百分比表。
 */
public class LearningResourceAdapter extends BaseListAdapter<LearningResource> {

    /**
     * 播放
     */
    public static final int ACTION_PLAY = 273;

    /**
     * 下载
     */
    public static final int ACTION_DOWNLOAD = 274;

    private final Map<String, Integer> downloadProgress;
    private final ItemActionListener actionListener;

    public LearningResourceAdapter(Context context, Map<String, Integer> downloadProgress, ItemActionListener actionListener) {
        super(context);
        this.downloadProgress = downloadProgress;
        this.actionListener = actionListener;
    }

    public void setData(List<LearningResource> resources) {
        // Copies the given list before handing it to setItems; a null list is passed on as null.
        setItems(resources == null ? null : new ArrayList<>(resources));
    }

    public void appendData(List<LearningResource> resources) {
        if (resources != null) {
            // A null page of lessons is ignored, so existing rows stay.
            addItems(resources);
        }
    }

    /**
     * 资源的本地下载文件：缓存目录 yangzhou/learningCache 下的 "资源id_文件名"
     */
    public File getDownloadFile(LearningResource resource) {
        // The file name is the last URL path segment with any query string removed, e.g. a URL
        // ending in /media/lesson1.mp4?t=5 for lesson id 42 gives 42_lesson1.mp4; with no media
        // URL the name is just the id and an underscore.
        File dir = StorageUtils.getOwnCacheDirectory(context, "yangzhou/learningCache");
        String url = resource.getMedia() == null ? null : resource.getMedia().getUrl();
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return new File(dir, resource.getId() + "_" + name);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_learning_resource, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView titleView = holder.findView(R.id.tv_resource_title);
        TextView statusView = holder.findView(R.id.tv_resource_status);
        TextView playView = holder.findView(R.id.tv_resource_play);
        TextView downloadView = holder.findView(R.id.tv_resource_download);
        final LearningResource resource = getItem(position);

        // Uses the lesson's sort number when present, else the 1-based row position, e.g. row 0
        // without a sort shows 第1课.
        titleView.setText("第" + (resource.getSort() == null ? position + 1 : resource.getSort()) + "课  " + resource.getTitle());
        // Any status other than "finish" or "learning", including null, shows as locked.
        if (TextUtils.equals(resource.getFinishStatus(), "finish")) {
            statusView.setText("已学完");
        } else if (TextUtils.equals(resource.getFinishStatus(), "learning")) {
            statusView.setText("学习中");
        } else {
            statusView.setText("未解锁");
        }

        Integer progress = downloadProgress == null ? null : downloadProgress.get(resource.getId());
        // Progress of 100 or more, or an existing file, shows as downloaded even without a map
        // entry; a negative progress shows as 0%, e.g. -1 gives 已下载0%.
        if ((progress != null && progress >= 100) || getDownloadFile(resource).exists()) {
            downloadView.setText("已下载");
        } else if (progress != null) {
            downloadView.setText("已下载" + Math.max(0, progress) + "%");
        } else {
            downloadView.setText("下载");
        }
        // Rows are recycled, so the enabled state and visibility are set again on every bind.
        downloadView.setEnabled(true);
        boolean hasMedia = resource.getMedia() != null && !TextUtils.isEmpty(resource.getMedia().getUrl());
        downloadView.setVisibility(hasMedia ? View.VISIBLE : View.GONE);

        // Listeners are replaced on each bind, so a recycled row reports the lesson it currently
        // shows.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(v, resource, ACTION_PLAY);
                }
            }
        });
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(v, resource, ACTION_DOWNLOAD);
                }
            }
        });
        return convertView;
    }

    /**
     * 行内按钮动作：ACTION_PLAY 或 ACTION_DOWNLOAD
     */
    public interface ItemActionListener {
        void onAction(View v, LearningResource obj, int actionType);
    }
}
