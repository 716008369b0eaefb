/*
 * Each styling method finds only the first occurrence of the fragment and sets a span on the given
 * SpannableString in place. It returns that same object, so calls can be nested to style several
 * fragments. A null source comes back as null, and an empty or absent fragment leaves the text
 * unchanged.
 */
package com.calvera.baselibrary.utils;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.calvera.baselibrary.base.BaseApplicationLib;

/**
 * 文字样式：在整段文字中给指定片段加颜色、粗体或点击
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * 片段在整段中首次出现的位置，没有时为-1
     */
    private static int indexOf(SpannableString source, String part) {
        if (source == null || part == null || part.length() == 0) {
            return -1;
        }
        return source.toString().indexOf(part);
    }

    /**
     * 片段显示为粗体
     */
    public static SpannableString build(String part, SpannableString source) {
        int start = indexOf(source, part);
        if (start >= 0) {
            // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the fragment does
            // not take the style.
            source.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return source;
    }

    /**
     * 片段显示为给定颜色
     *
     * @param color 颜色值
     */
    public static SpannableString highlight(String part, int color, SpannableString source) {
        int start = indexOf(source, part);
        if (start >= 0) {
            source.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return source;
    }

    /**
     * 片段显示为给定颜色资源
     *
     * @param colorRes 颜色资源id
     */
    public static SpannableString setColorSpan(String part, int colorRes, SpannableString source) {
        // The colour resource is resolved against the Context from
        // BaseApplicationLib.getInstance(), so callers pass no Context.
        return highlight(part, ContextCompat.getColor(BaseApplicationLib.getInstance(), colorRes), source);
    }

    /**
     * 片段可点击(TextView需设置LinkMovementMethod)，保留原有颜色且不加下划线
     */
    public static SpannableString setClickSpan(String part, final View.OnClickListener listener, SpannableString source) {
        int start = indexOf(source, part);
        if (start >= 0) {
            source.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With a null listener the fragment stays clickable but does nothing.
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super keeps the paint's current colour instead of the link
                    // colour, and the underline is switched off explicitly.
                    ds.setUnderlineText(false);
                }
            }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return source;
    }
}
