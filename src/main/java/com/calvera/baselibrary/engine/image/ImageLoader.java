/*
 * Wraps the Universal Image Loader singleton behind static calls. Public entry points initialize
 * the library on demand, using the application context from BaseApplicationLib or, for display
 * calls, the target view's context. A shared default option set caches in memory and on disk and
 * honors EXIF orientation. Display calls bind an image to an ImageView, while the loadBitmap calls
 * fetch a Bitmap and report through ImageLoadCallback or ImageLoadListener, failing at once when
 * initialization is impossible.
 */
package com.calvera.baselibrary.engine.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvera.baselibrary.base.BaseApplicationLib;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载：基于Universal Image Loader，首次使用时以默认配置初始化(内存+磁盘缓存)。
 * <p>
 * 方法均为静态方法，也可经getInstance()调用。uri支持http(s)://、file://、assets://、drawable://等。
 */
public class ImageLoader {

    /**
     * The instance carries no state; it exists only so the static methods can be reached through
     * getInstance().
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Built lazily by getDefaultOptions and shared by the configuration and by every call that
     * passes no options.
     */
    private static DisplayImageOptions defaultOptions;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // Initialization is attempted on every call but does nothing once the library is inited.
        init();
        return INSTANCE;
    }

    /**
     * 以应用上下文初始化；应用尚未创建时推迟到首次显示图片
     */
    public static void init() {
        BaseApplicationLib application = BaseApplicationLib.getInstance();
        // When the application is not yet created nothing happens, and the work is retried by the
        // next display or load call.
        if (application != null) {
            init(application);
        }
    }

    /**
     * 同init
     */
    public static void prepare() {
        init();
    }

    /**
     * Synchronized and checked against isInited so that concurrent callers configure the library
     * only once; the application context is used so no activity is held.
     */
    private static synchronized void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader uil = uil();
        if (uil.isInited()) {
            return;
        }
        DisplayImageOptions options = getDefaultOptions();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        uil.init(configuration);
    }

    private static synchronized DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return defaultOptions;
    }

    private static com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * Returns whether the library is usable, trying the view's context first and the application
     * otherwise; false means callers must skip the work.
     */
    private static boolean ready(View view) {
        if (!uil().isInited()) {
            if (view != null) {
                init(view.getContext());
            } else {
                init();
            }
        }
        return uil().isInited();
    }

    /**
     * 显示图片；uri为空时显示默认配置中的空图(即清空)
     */
    public static void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null);
    }

    /**
     * 以指定选项显示图片，options为null时使用默认选项
     */
    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        // A null ImageView or failed initialization makes the call a silent no-op.
        if (imageView == null || !ready(imageView)) {
            return;
        }
        uil().displayImage(uri, imageView, options == null ? getDefaultOptions() : options);
    }

    public static void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options);
    }

    public static void display(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    public static void load(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    /**
     * 加载图片为Bitmap
     */
    public static void loadBitmap(String uri, final ImageLoadCallback callback) {
        // Adapts the library listener to the project callback; the null checks let callers pass no
        // callback and just trigger the load.
        load(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) {
                    callback.onSuccess(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callback != null) {
                    callback.onFailure(reasonOf(failReason));
                }
            }
        });
    }

    /**
     * 加载图片为Bitmap
     */
    public static void loadBitmap(String uri, final ImageLoadListener listener) {
        // Works like the ImageLoadCallback overload but reports through
        // onLoadSuccess/onLoadFailed, which forward to onSuccess/onFailed unless overridden.
        load(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadSuccess(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadFailed(reasonOf(failReason));
                }
            }
        });
    }

    public static void loadImage(String uri, ImageLoadListener listener) {
        loadBitmap(uri, listener);
    }

    private static void load(String uri, SimpleImageLoadingListener listener) {
        // Without initialization the listener receives an UNKNOWN failure synchronously, so
        // callers get a result instead of silence.
        if (!ready(null)) {
            listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.UNKNOWN,
                    new IllegalStateException("ImageLoader is not initialized")));
            return;
        }
        uil().loadImage(uri, getDefaultOptions(), listener);
    }

    /**
     * Builds the reason text: an IO_ERROR whose cause message is "timeout" becomes "IO_ERROR:
     * timeout", without a cause message only "IO_ERROR" remains, and a null reason gives
     * "unknown".
     */
    private static String reasonOf(FailReason failReason) {
        if (failReason == null) {
            return "unknown";
        }
        Throwable cause = failReason.getCause();
        return cause != null && cause.getMessage() != null
                ? failReason.getType().name() + ": " + cause.getMessage()
                : failReason.getType().name();
    }

    /**
     * 清空内存缓存
     */
    public static void clearMemoryCache() {
        // Skipped when the library cannot be initialized, since then there is nothing to clear.
        if (ready(null)) {
            uil().clearMemoryCache();
        }
    }

    /**
     * 同clearMemoryCache：之后显示的图片重新解码
     */
    public static void refresh() {
        clearMemoryCache();
    }

    /**
     * 清空磁盘缓存
     */
    public static void clearDiskCache() {
        // Uses the same guard as clearMemoryCache and removes the files kept by the default disk
        // cache option.
        if (ready(null)) {
            uil().clearDiskCache();
        }
    }
}
