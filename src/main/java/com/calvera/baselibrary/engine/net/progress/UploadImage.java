/*
 * Bundles the settings for one image upload: the file, width, height and byte-size limits, a UI
 * progress listener and a response listener. Callers fill a Builder through chained setters and
 * call build(). The resulting UploadImage keeps a reference to that Builder, and each getter reads
 * the Builder's field on every call.
 */
package com.calvera.baselibrary.engine.net.progress;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;

import java.io.File;

public class UploadImage {
    private Builder mBuilder;

    /**
     * Stores the Builder itself rather than copying its fields, so a setter called on the same
     * Builder after build() changes what this object's getters return.
     */
    private UploadImage(Builder builder) {
        mBuilder = builder;
    }

    public File getFile() {
        return mBuilder.mFile;
    }

    public int getMaxWidth() {
        return mBuilder.mMaxWidth;
    }

    public int getMaxHeight() {
        return mBuilder.mMaxHeight;
    }

    public int getMaxByteSize() {
        return mBuilder.mMaxByteSize;
    }

    public UIProgressListener getUIProgressListener() {
        return mBuilder.mUIProgressListener;
    }

    public NetResponseListener getResponseListener() {
        return mBuilder.mResponseListener;
    }

    /**
     * No setter checks its argument. Any setter that is not called leaves its field at the Java
     * default: 0 for the three limits and null for the file and both listeners.
     */
    public static class Builder {
        private File mFile;
        private int mMaxWidth;
        private int mMaxHeight;
        private int mMaxByteSize;
        private UIProgressListener mUIProgressListener;
        private NetResponseListener mResponseListener;

        public Builder setFile(File file) {
            mFile = file;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            mMaxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            mMaxHeight = maxHeight;
            return this;
        }

        public Builder setMaxByteSize(int maxByteSize) {
            mMaxByteSize = maxByteSize;
            return this;
        }

        public Builder setUIProgressListener(UIProgressListener uiProgressListener) {
            mUIProgressListener = uiProgressListener;
            return this;
        }

        public Builder setNetResponseListener(NetResponseListener responseListener) {
            mResponseListener = responseListener;
            return this;
        }

        /**
         * Each call returns a new UploadImage, but every instance built from this Builder shares
         * its live state.
         */
        public UploadImage build() {
            return new UploadImage(this);
        }
    }
}
