package com.calvera.baselibrary.utils.upload;

import java.io.File;

/**
 * 待上传的文件(图片)及其压缩尺寸
 * <p>
 * A maximum width/height of 0 means the file is sent as it is; otherwise an image is scaled down
 * to fit before it is sent (see ImageCompressor.compress).
 */
public class UploadFileData {

    /**
     * 待上传文件
     */
    public File file;

    private int maxWidth;
    private int maxHeight;

    public UploadFileData(File file) {
        this.file = file;
    }

    public UploadFileData(String path) {
        this(path == null ? null : new File(path));
    }

    /**
     * 可上传的文件；文件不存在时为 null
     */
    public File getUploadFile() {
        return file != null && file.isFile() ? file : null;
    }

    /**
     * 文件路径；没有文件时为 null
     */
    public String getPath() {
        return file == null ? null : file.getPath();
    }

    public String getFilePath() {
        return getPath();
    }

    /**
     * 文件名，如 a.jpg；没有文件时为 null
     */
    public String getName() {
        return file == null ? null : file.getName();
    }

    public String getFileName() {
        return getName();
    }

    /**
     * 设置图片压缩后的最大宽高
     */
    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setMaxImageSize(int maxWidth, int maxHeight) {
        setMaxSize(maxWidth, maxHeight);
    }

    public void setCompressSize(int maxWidth, int maxHeight) {
        setMaxSize(maxWidth, maxHeight);
    }

    public void setImageSize(int maxWidth, int maxHeight) {
        setMaxSize(maxWidth, maxHeight);
    }

    public void setSize(int maxWidth, int maxHeight) {
        setMaxSize(maxWidth, maxHeight);
    }

    public void resize(int maxWidth, int maxHeight) {
        setMaxSize(maxWidth, maxHeight);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
