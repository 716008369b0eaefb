/*
 * Renders each downloadable application as a list row with logo, name, size, intro and one action
 * button, and works out that button's label from install state and from the bytes already on disk.
 * getView reads each field inside its own try block, so a missing or malformed field falls back to
 * placeholder text instead of breaking the row. getDownloadProgress compares the length of the
 * file returned by getDownloadFile against the "size" entry. A button click is passed to the
 * listener registered with setOnFileClickListener, together with the row position.
 */
package com.calvera.application.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.application.R;
import com.calvera.application.model.entity.Application;
import com.calvera.baselibrary.utils.SizeFormatter;
import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.common.pay.launcher.AppLauncher;

import java.io.File;

public final class ApplicationDownloadAdapter extends BaseListAdapter<Application> {

    /**
     * Receives button clicks; while it is null, clicks do nothing.
     */
    private OnFileClickListener fileClickListener;

    public ApplicationDownloadAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so a recycled row comes back as convertView and skips this
            // step; every view below is re-bound for the current item.
            convertView = inflater.inflate(R.layout.down_item_list_application, null);
        }

        ViewHolder vh = ViewHolder.get(convertView);
        ImageView appLogo = vh.getView(R.id.down_img_center_logo);
        TextView appName = vh.getView(R.id.down_tv_center_name);
        TextView appSize = vh.getView(R.id.down_tv_center_size);
        TextView appIntro = vh.getView(R.id.down_tv_center_intro);
        TextView appInstall = vh.getView(R.id.down_tv_center_install);

        Application application = getItem(position);

        // logo.
        String logoUrl;
        try {
            // Any null along this chain lands in the catch, and the loader is then given a null
            // URL.
            logoUrl = application.getImage().getSpecImageMap().get("default");
        } catch (Exception e) {
            e.printStackTrace();
            logoUrl = null;
        }
        ImageLoader.getInstance().displayImage(logoUrl, appLogo);

        // app name.
        String name;
        try {
            name = application.getName().trim();
        } catch (Exception e) {
            e.printStackTrace();
            name = null;
        }
        // A null name or one that is blank after trimming shows "未知".
        appName.setText(TextUtils.isEmpty(name) ? "未知" : name);

        // size.
        int sizeKb = -1;
        try {
            // The "size" entry is in bytes, so integer division gives whole KB; for example
            // "5242880" gives 5120.
            sizeKb = Integer.parseInt(application.getMedia().getStorageInfoMap().get("size")) / 1024;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        String sizeText;
        // Picks a unit by magnitude. Under 1024 bytes gives "0KB", and 5120 KB falls in the second
        // branch and is shown as 5120/1024 = 5.0 megabytes with "M".
        if (sizeKb < 0) {
            sizeText = "暂无大小";
        } else if (sizeKb < 1024) {
            sizeText = sizeKb + "KB";
        } else if (sizeKb < 1024 * 1024) {
            sizeText = SizeFormatter.format(sizeKb / 1024f) + "M";
        } else {
            sizeText = SizeFormatter.format(sizeKb / 1024f / 1024f) + "G";
        }
        appSize.setText(sizeText);

        // introduction.
        String intro;
        try {
            intro = application.getIntro().trim();
        } catch (Exception e) {
            e.printStackTrace();
            intro = null;
        }
        appIntro.setText(TextUtils.isEmpty(intro) ? "暂无" : intro);

        // The position goes into the tag because a recycled row keeps this view; the click handler
        // reads the tag to act on the row currently shown.
        appInstall.setTag(position);
        appInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = (int) v.getTag();
                if (fileClickListener != null) {
                    getDownloadProgress(clickedPosition);
                    fileClickListener.onFileClick(clickedPosition);
                }
            }
        });

        // set button's state.
        String packName;
        try {
            packName = application.getPackName().trim();
        } catch (Exception e) {
            e.printStackTrace();
            packName = null;
        }
        // Only a non-empty package name is checked against installed apps, so a missing name is
        // treated as not installed.
        boolean isAppInstalled = !TextUtils.isEmpty(packName) && AppLauncher.isAppInstalled(context, packName);

        int downloadProgress;
        if (isAppInstalled) {
            // 已经安装，显示打开.
            appInstall.setText("打开");
        } else {
            // 如果小于等于0，则显示下载.
            // 如果等于100，则显示安装.
            // 如果大于100，则显示99%，其他值显示进度值.
            downloadProgress = getDownloadProgress(position);
            if (downloadProgress <= 0) {
                appInstall.setText("下载");
            } else if (downloadProgress == 100) {
                appInstall.setText("安装");
            } else if (downloadProgress > 100) {
                appInstall.setText("99%");
            } else {
                appInstall.setText(downloadProgress + "%");
            }
        }

        return convertView;
    }

    /**
     * Returns 0 when the file is absent or empty, when "size" is unreadable, or when it is below
     * 1024 bytes. Otherwise it returns the file length as a truncated percentage of "size"; a
     * 512-byte file against "1024" gives 50.
     */
    public int getDownloadProgress(int position) {
        int fileSize = -1;
        try {
            fileSize = Integer.parseInt(getItem(position).getMedia().getStorageInfoMap().get("size"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        File downloadFile = getDownloadFile(position);
        // The expected length is the "size" entry in bytes. For a size of "1500", a complete
        // 1500-byte file gives 100.
        return downloadFile.exists() && fileSize >= 1024 && downloadFile.length() > 0 ? (int) (downloadFile.length() / (float) fileSize * 100) : 0;
    }

    /**
     * Each application maps to one file in the app's own cache subdirectory "yangzhou/download",
     * named after the application. Two applications with the same name share one file, and a null
     * name becomes the file name "null".
     */
    public File getDownloadFile(int position) {
        String appName = getItem(position).getName();

        // 获取下载路径.
        File downloadDirectory = StorageUtils.getOwnCacheDirectory(context, "yangzhou/download");
        return new File(downloadDirectory, String.valueOf(appName));
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.fileClickListener = listener;
    }

    public interface OnFileClickListener {
        /**
         * 列表项item点击监听.
         *
         * @param position item在adapter的索引
         */
        void onFileClick(int position);
    }
}
