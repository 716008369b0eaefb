/*
 * Builder for an image pick request: it stores the flags and any already selected paths, then
 * start packs them into extras for ImageSelectorActivity and launches it for a result. Each setX
 * method only delegates to its fluent counterpart. create returns a fresh selector with defaults,
 * while getInstance returns one shared, lazily created selector whose settings persist between
 * uses until clear is called.
 */
package com.calvera.baseresource.common.image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：配置后以 startActivityForResult 打开 ImageSelectorActivity，
 * 结果 Intent 的 "select_result" 为全部已选图片的本地路径(含传入的已选图片)
 */
public final class ImageSelector {

    /**
     * 结果中已选图片路径(ArrayList&lt;String&gt;)的键
     */
    public static final String EXTRA_RESULT = "select_result";

    /**
     * Shared by all getInstance callers, so settings left by one caller carry over to the next.
     */
    private static ImageSelector instance;

    private boolean showCamera;
    private int maxCount = 9;
    private boolean multi = true;
    /**
     * origin copies the caller's list, so later changes to that list do not reach the selector.
     */
    private ArrayList<String> originPaths = new ArrayList<>();

    private ImageSelector() {
    }

    public static ImageSelector create() {
        return new ImageSelector();
    }

    /**
     * 共享的选择器，配置前先 clear
     */
    public static ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    /**
     * 恢复默认配置：多选、最多9张、不拍照、没有已选图片
     */
    public void clear() {
        showCamera = false;
        maxCount = 9;
        multi = true;
        // Same defaults as the field initializers.
        originPaths = new ArrayList<>();
    }

    /**
     * 可以拍照
     */
    public ImageSelector showCamera() {
        showCamera = true;
        return this;
    }

    /**
     * 最多选择的张数(含已选图片)
     */
    public ImageSelector count(int count) {
        // No range check here; ImageSelectorActivity trims only when the value is above 0, so 0 or
        // less means no limit.
        maxCount = count;
        return this;
    }

    public void setMaxSelectedCount(int count) {
        count(count);
    }

    public ImageSelector multi() {
        multi = true;
        return this;
    }

    public void setMultiSelectMode() {
        multi();
    }

    public ImageSelector single() {
        multi = false;
        return this;
    }

    /**
     * 已选图片的路径，选择结果会保留它们
     */
    public ImageSelector origin(List<String> paths) {
        // A null list means no preselected images.
        originPaths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        return this;
    }

    public void setSelectedImagePaths(List<String> paths) {
        origin(paths);
    }

    /**
     * 打开图片选择界面
     */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(ImageSelectorActivity.EXTRA_MULTI, multi);
        // The result list starts with these paths, so with count 3 and two origin paths only one
        // new image survives the trim.
        intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_ORIGIN, originPaths);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startSelect(Activity activity, int requestCode) {
        start(activity, requestCode);
    }
}
