/*
 * Lists study files in a RecyclerView and works out each row's state from three sources. videourl
 * items are online only. Items whose ID is in the downloading set show as in progress. The rest
 * show downloaded or not by whether the local file exists. The caller drives downloads: it gets
 * clicks through OnFileClickListener, calls updateDownloadProgress while a download runs, and
 * calls refreshDownloadState when it ends. That call takes the ID out of the set and redraws the
 * row. The set is keyed by file ID, not by position.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceStudyFile;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 会议学习资料列表：标题、下载状态、观看与下载按钮。文件是否已下载按 ConferenceUtils.buildDownloadFile 的路径判断。
 */
public class ConferenceStudyFileRecyclerAdapter extends IAdapter<ConferenceStudyFile> {

    /**
     * 资料的点击：观看(整行或观看按钮)与下载
     */
    public interface OnFileClickListener {

        /**
         * 点击观看；默认按 onFileClick 处理
         */
        default void onPlayClick(int position) {
            // Defaults to onFileClick, so a listener that overrides only onFileClick handles both
            // the row and the play button; only onDownloadClick has to be written.
            onFileClick(position);
        }

        /**
         * 点击资料
         */
        default void onFileClick(int position) {
        }

        /**
         * 点击下载
         */
        void onDownloadClick(int position);
    }

    private final Context context;
    /**
     * Can stay null; each click handler checks for null before calling it.
     */
    private OnFileClickListener onFileClickListener;
    /**
     * 正在下载的资料ID
     */
    private final Set<String> downloading = new HashSet<>();

    public ConferenceStudyFileRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnFileClickListener(OnFileClickListener onFileClickListener) {
        this.onFileClickListener = onFileClickListener;
    }

    /**
     * 该资料的文件是否已在本地
     */
    public boolean isDownloaded(int position) {
        // A null path counts as not downloaded, for example when the item has no media.
        File file = localFile(getItem(position));
        return file != null && file.exists();
    }

    /**
     * 下载进行中：该行显示"下载中"
     */
    public void updateDownloadProgress(IRecyclerView recyclerView, int position) {
        ConferenceStudyFile file = getItem(position);
        // Set.add returns false when the ID is already present, so repeated progress calls rebind
        // the row only once. For example, three progress callbacks for one file cause a single
        // notifyItemChanged. A null item is skipped.
        if (file != null && downloading.add(file.getId())) {
            notifyItemChanged(position);
        }
    }

    /**
     * Forwards to updateDownloadProgress with the same arguments.
     */
    public void updateProgress(IRecyclerView recyclerView, int position) {
        updateDownloadProgress(recyclerView, position);
    }

    /**
     * 下载结束(完成、暂停、取消或出错)：按本地文件重新显示该行
     */
    public void refreshDownloadState(int position) {
        ConferenceStudyFile file = getItem(position);
        if (file != null) {
            // The ID must leave the set before the row is redrawn; otherwise the bind would still
            // show it as downloading.
            downloading.remove(file.getId());
        }
        // Calls the superclass method directly, because this class's refreshItem forwards here and
        // calling it would recurse without end.
        super.refreshItem(position);
    }

    @Override
    public void refreshItem(int position) {
        // Routes any plain refreshItem call through refreshDownloadState, so a generic refresh
        // also clears the in-progress mark.
        refreshDownloadState(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.conf_item_study_file);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final IViewHolder viewHolder = (IViewHolder) holder;
        ConferenceStudyFile file = getItem(position);
        ((TextView) viewHolder.getView(R.id.tv_conf_file_title)).setText(file.getTitle());
        TextView stateView = viewHolder.getView(R.id.tv_conf_file_state);
        TextView downloadView = viewHolder.getView(R.id.tv_conf_file_download);
        // Tested before the downloading set, so a link item shows online viewing even if its ID
        // were marked as downloading.
        if ("videourl".equals(file.getVideoType())) {
            // 链接资料直接打开，不能下载
            stateView.setText("在线观看");
            downloadView.setVisibility(View.GONE);
        } else if (downloading.contains(file.getId())) {
            stateView.setText("下载中");
            downloadView.setVisibility(View.VISIBLE);
        } else {
            // Checks the file system on every bind, so a file removed elsewhere shows as not
            // downloaded at the next redraw.
            stateView.setText(isDownloaded(position) ? "已下载" : "未下载");
            downloadView.setVisibility(View.VISIBLE);
        }
        // One listener serves both the whole row and the play button, so both lead to onPlayClick
        // with the position captured at bind time.
        View.OnClickListener playListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFileClickListener != null) {
                    onFileClickListener.onPlayClick(position);
                }
            }
        };
        viewHolder.itemView.setOnClickListener(playListener);
        viewHolder.getView(R.id.tv_conf_file_play).setOnClickListener(playListener);
        // Wired on every bind, even when the view is hidden for link items; a GONE view receives
        // no taps.
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFileClickListener != null) {
                    onFileClickListener.onDownloadClick(position);
                }
            }
        });
    }

    private static File localFile(ConferenceStudyFile file) {
        try {
            // Any failure yields null, including a NullPointerException from missing media or an
            // error in building the path, and isDownloaded treats null as not present.
            return ConferenceUtils.buildDownloadFile(file.getMedia().getUrl());
        } catch (Exception e) {
            return null;
        }
    }
}
