/*
 * Shows one Bitmap through a Matrix that starts at fit-centre and is then changed by four
 * gestures: drag and fling from DefaultGestureDetector, pinch from ScaleGestureDetector, and
 * double tap from the platform GestureDetector. Each gesture step ends in keepInBounds or in
 * resetMatrix, so the image leaves no gap on a side where it is larger than the view. Zoom is
 * measured against fitScale and held between 1 and MAX_ZOOM. The factory overload decodes a
 * downsampled copy on a new thread and posts it to the UI thread, where it replaces the current
 * bitmap.
 */
package com.calvera.baseresource.common.photoview.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.calvera.baseresource.common.photoview.gestures.DefaultGestureDetector;
import com.calvera.baseresource.common.photoview.gestures.GestureDetector;
import com.calvera.baseresource.common.photoview.gestures.OnGestureListener;
import com.calvera.baseresource.common.photoview.largeimage.factory.BitmapDecoderFactory;
import com.calvera.baseresource.common.photoview.scroller.OverScrollerCompat;
import com.calvera.baseresource.common.photoview.scroller.Scroller2;

import java.io.IOException;

/**
 * 大图控件：图片居中适应显示，可拖动、惯性滑动、双指缩放、双击放大/还原。
 * 大图文件通过区域解码器按控件大小降采样解码，避免整图载入内存。
 */
public class LargeImageView extends View implements OnGestureListener {

    /**
     * 最大放大倍数（相对适应屏幕的大小）
     */
    private static final float MAX_ZOOM = 4f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Scratch rectangle reused by keepInBounds to hold the image's on-screen bounds.
     */
    private final RectF imageRect = new RectF();

    private Bitmap bitmap;

    /**
     * 适应控件的缩放比例，放大倍数以它为 1
     */
    private float fitScale = 1f;

    private final GestureDetector dragDetector;
    private final ScaleGestureDetector scaleDetector;
    private final android.view.GestureDetector tapDetector;
    private final Scroller2 scroller;
    /**
     * A fling runs from (0, 0); these hold the last position read, so computeScroll can turn
     * positions into deltas.
     */
    private int lastFlingX;
    private int lastFlingY;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragDetector = new DefaultGestureDetector(context);
        dragDetector.setOnGestureListener(this);
        scroller = new OverScrollerCompat(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous event, so zoomBy multiplies it into
                // the current zoom.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 已放大时还原，否则以点击处为中心放大两倍
                if (getZoom() > 1.01f) {
                    resetMatrix();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * 显示已载入的图片
     */
    public void setImage(Bitmap bitmap) {
        // If the view has no size yet, resetMatrix leaves the identity matrix, and onSizeChanged
        // fits the image later.
        this.bitmap = bitmap;
        resetMatrix();
    }

    /**
     * 从解码器来源显示大图：后台按控件大小降采样解码，完成后显示
     */
    public void setImage(final BitmapDecoderFactory factory) {
        // Read on the calling thread before the thread starts: an unmeasured view gives 2048, and
        // a 1080x1920 view gives 3840.
        final int maxSide = Math.max(2048, 2 * Math.max(getWidth(), getHeight()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(factory, maxSide);
                if (decoded != null) {
                    // setImage(Bitmap) changes view state, so the result is posted back to the UI
                    // thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImage(decoded);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 整图解码，长边不超过maxSide
     */
    static Bitmap decode(BitmapDecoderFactory factory, int maxSide) {
        int[] size = factory.getImageInfo();
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles until the long side fits: 8000x6000 with maxSide 2048 gives 8000, 4000, then
        // 2000 at sample 4. Powers of two suit BitmapFactory, which rounds inSampleSize down to
        // one.
        while (Math.max(size[0], size[1]) / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = factory.made();
            return decoder.decodeRegion(new Rect(0, 0, size[0], size[1]), options);
        } catch (IOException | RuntimeException e) {
            // Any IOException or RuntimeException, including one from creating the decoder, yields
            // null.
            return null;
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }
    }

    /**
     * 当前放大倍数，1 为适应控件
     */
    public float getZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Scaling is always uniform, so the X scale alone gives the zoom: fitScale 0.5 with a
        // matrix scale of 1.0 reads as zoom 2.
        return fitScale == 0 ? 1f : values[Matrix.MSCALE_X] / fitScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the image and drops the current zoom.
        resetMatrix();
    }

    /**
     * 居中并适应控件大小
     */
    private void resetMatrix() {
        matrix.reset();
        // Without a bitmap or a size, the matrix stays identity and fitScale keeps its old value.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // A 2000x1000 bitmap in a 1080x1920 view gives min(0.54, 1.92) = 0.54, a 1080x540
            // image, shifted down by (1920-540)/2 = 690.
            fitScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(fitScale, fitScale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * fitScale) / 2f,
                    (getHeight() - bitmap.getHeight() * fitScale) / 2f);
        }
        invalidate();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        // At zoom 3.5 a pinch factor of 1.5 asks for 5.25, which is capped to 4, so applied is
        // 4/3.5 ≈ 1.14. Scaling about the focus keeps that point under the fingers.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float applied = target / zoom;
        matrix.postScale(applied, applied, focusX, focusY);
        keepInBounds();
        invalidate();
    }

    /**
     * 图片比控件小的方向居中，比控件大的方向不留空白
     */
    private void keepInBounds() {
        if (bitmap == null) {
            return;
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // Each axis is centred if it fits, otherwise the gapped edge is pinned: an 800-wide image
        // at left 50 in a 1080 view moves by 140-50 = 90, and a 2000-wide image at left 30 moves
        // by -30.
        if (imageRect.width() <= getWidth()) {
            dx = (getWidth() - imageRect.width()) / 2f - imageRect.left;
        } else if (imageRect.left > 0) {
            dx = -imageRect.left;
        } else if (imageRect.right < getWidth()) {
            dx = getWidth() - imageRect.right;
        }
        if (imageRect.height() <= getHeight()) {
            dy = (getHeight() - imageRect.height()) / 2f - imageRect.top;
        } else if (imageRect.top > 0) {
            dy = -imageRect.top;
        } else if (imageRect.bottom < getHeight()) {
            dy = getHeight() - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.abortAnimation();
        }
        tapDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Drags are skipped while a pinch is in progress, so two-finger movement only scales.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        // 放大后由本控件处理拖动，不让外层ViewPager翻页
        if (getParent() != null) {
            // Same 1.01 threshold as the double tap, leaving room for float rounding after zooming
            // back to fit.
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1.01f);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        keepInBounds();
        invalidate();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (bitmap == null) {
            return;
        }
        lastFlingX = 0;
        lastFlingY = 0;
        // 速度方向与手指相反（见DefaultGestureDetector），这里按图片移动方向取反
        scroller.fling(0, 0, (int) -velocityX, (int) -velocityY,
                -getWidth() * 4, getWidth() * 4, -getHeight() * 4, getHeight() * 4);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // A move from 120 to 150 drags by 30; keepInBounds absorbs the deltas once an edge is
            // reached, while the scroller runs on until it finishes.
            onDrag(x - lastFlingX, y - lastFlingY);
            lastFlingX = x;
            lastFlingY = y;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so it is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
