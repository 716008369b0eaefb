package com.calvera.baseresource.entry;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.utils.EncodeUtils;
import com.calvera.baseresource.base.BaseApplicationRes;

import java.io.File;

/**
 * 文件、文件夹路径配置
 */
public final class FilePaths {

    /**
     * 获取应用文件夹的路径
     *
     * @return 路径
     */
    public static String getYangzhouDir() {
        // Path of the directory that StorageUtils.getOwnCacheDirectory returns for "yangzhou".
        return StorageUtils.getOwnCacheDirectory(BaseApplicationRes.getInstance(), "yangzhou").getPath();
    }

    /**
     * 应用文件夹的路径(同 getYangzhouDir)
     */
    public static String getAppDir() {
        return getYangzhouDir();
    }

    /**
     * 获取某个URL对应的Image缓存文件
     *
     * @return 图像文件
     */
    public static File getImageFile(String imageUrl) {
        String fileName = null;
        try {
            String[] urlParts = imageUrl.split("/");
            String[] extParts = urlParts[urlParts.length - 1].split("\\.");
            String lastPart = extParts[extParts.length - 1];
            fileName = EncodeUtils.encode(imageUrl, "UTF-8") + "." + lastPart;
        } catch (Exception e) {
            // Any failure while splitting or encoding yields no cache file.
            return null;
        }
        return new File(StorageUtils.getOwnCacheDirectory(BaseApplicationRes.getInstance(), "yangzhou/image").getPath(), fileName);
    }

}
