/*
 * Supplies Html.fromHtml with placeholder drawables that start empty and are filled once
 * ImageLoader delivers the bitmap. On success, the bitmap is scaled to at most the TextView's
 * content width, keeping its aspect ratio, and the text is set again so layout picks up the new
 * size. A failure or a null bitmap leaves the placeholder at zero size.
 */
package com.calvera.baselibrary.tools.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoadCallback;
import com.calvera.baselibrary.engine.image.ImageLoader;

/**
 * Html.fromHtml的图片加载：图片异步加载，完成后按TextView宽度缩放显示并刷新文字
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable drawable = new UrlDrawable();
        ImageLoader.loadBitmap(source, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // For example, a 1200x800 bitmap in a view with 600 px of content width gives
                // width 600 and height 800*600/1200 = 400. Before the view is laid out, maxWidth
                // is not positive, so the bitmap's own width is used.
                int width = maxWidth > 0 ? Math.min(bitmap.getWidth(), maxWidth) : bitmap.getWidth();
                int height = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();
                drawable.setDrawable(new BitmapDrawable(textView.getResources(), bitmap), width, height);
                // 重新设置文字使图片按实际尺寸排版
                textView.setText(textView.getText());
            }

            @Override
            public void onFailure(String reason) {
            }
        });
        return drawable;
    }

    /**
     * 加载完成前为空(0大小)的Drawable
     */
    private static class UrlDrawable extends Drawable {
        private Drawable drawable;

        void setDrawable(Drawable drawable, int width, int height) {
            this.drawable = drawable;
            drawable.setBounds(0, 0, width, height);
            // The text layout sizes the image from the bounds of the drawable returned to Html, so
            // the wrapper needs the same bounds as the inner drawable.
            setBounds(0, 0, width, height);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
