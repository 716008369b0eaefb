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

/**
 * List adapter for downloadable applications. Each row shows logo, name, size and intro, plus one
 * button whose label depends on install state and download progress.
 */
public final class ApplicationDownloadAdapter extends BaseListAdapter<Application> {

    private OnFileClickListener fileClickListener;

    public ApplicationDownloadAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row, so every field below is reset on each
            // call so recycled rows show no stale values.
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
        String deWidLogo;
        try {
            deWidLogo = application.getImage().getSpecImageMap().get("default");
        } catch (Exception e) {
            e.printStackTrace();
            deWidLogo = null;
        }
        ImageLoader.getInstance().displayImage(deWidLogo, appLogo);

        // app name.
        String deAppName;
        try {
            deAppName = application.getName().trim();
        } catch (Exception e) {
            e.printStackTrace();
            deAppName = null;
        }
        appName.setText(TextUtils.isEmpty(deAppName) ? "未知" : deAppName);

        // size.
        int deWidSize = -1;
        try {
            // The "size" entry is read as bytes and turned into whole KB. A missing map, missing
            // entry or non-numeric text leaves -1. For example, "3145728" gives 3072 KB, which
            // falls in the megabyte branch as 3072/1024f = 3.0.
            deWidSize = Integer.parseInt(application.getMedia().getStorageInfoMap().get("size")) / 1024;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        String deWidSizeShow;
        // The thresholds are in KB, so the units go KB below 1024, M below 1024*1024, and G above
        // that.
        if (deWidSize < 0) {
            deWidSizeShow = "暂无大小";
        } else if (deWidSize < 1024) {
            deWidSizeShow = deWidSize + "KB";
        } else if (deWidSize < 1024 * 1024) {
            deWidSizeShow = SizeFormatter.format(deWidSize / 1024f) + "M";
        } else {
            deWidSizeShow = SizeFormatter.format(deWidSize / 1024f / 1024f) + "G";
        }
        appSize.setText(deWidSizeShow);

        // introduction.
        String deIntro;
        try {
            deIntro = application.getIntro().trim();
        } catch (Exception e) {
            e.printStackTrace();
            deIntro = null;
        }
        appIntro.setText(TextUtils.isEmpty(deIntro) ? "暂无" : deIntro);

        // The position is stored on the view rather than captured, because recycled rows get a new
        // position on each bind.
        appInstall.setTag(position);
        appInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = (int) v.getTag();
                if (fileClickListener != null) {
                    getDownloadProgress(posi);
                    fileClickListener.onFileClick(posi);
                }
            }
        });

        // set button's state.
        String pack;
        try {
            pack = application.getPackName().trim();
        } catch (Exception e) {
            e.printStackTrace();
            pack = null;
        }
        // The installed check runs only when a package name is present. A null or blank name
        // counts as not installed.
        boolean isAppInstalled = !TextUtils.isEmpty(pack) && AppLauncher.isAppInstalled(context, pack);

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
     * Returns the percentage of the downloaded file relative to the "size" entry. Returns 0 when
     * there is no file, the file is empty, or the size is unknown or under 1 KB.
     */
    public int getDownloadProgress(int positon) {
        int deFileSize = -1;
        try {
            deFileSize = Integer.parseInt(getItem(positon).getMedia().getStorageInfoMap().get("size"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        File downloadFile = getDownloadFile(positon);
        // The expected length is the "size" entry in bytes. For a size of "1500", a complete
        // 1500-byte file gives 100.
        return downloadFile.exists() && deFileSize >= 1024 && downloadFile.length() > 0 ? (int) (downloadFile.length() / (float) deFileSize * 100) : 0;
    }

    /**
     * The file is named after the application name, so two items with the same name resolve to the
     * same file.
     */
    public File getDownloadFile(int postion) {
        String appName = getItem(postion).getName();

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
