/*
 * Rich-text EditText whose content is read and written as HTML, with remote images shown inline.
 * setHtml and insertImage build ImageSpans whose text holds each image's alt, and getHtml writes
 * that alt back into the img tags. createImageDrawable hands every span a grey placeholder
 * drawable and starts an ImageLoader request. When the bitmap arrives, the drawable is resized and
 * its span is re-set so the text is laid out again. A TextWatcher passes every edit to the single
 * OnTextChangeListener.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvera.baselibrary.engine.image.ImageLoadCallback;
import com.calvera.baselibrary.engine.image.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本编辑框：内容以HTML读写，可在光标处插入网络图片(&lt;img src&gt;)
 */
public class RichEditor extends EditText {

    public interface OnTextChangeListener {
        void onTextChange();
    }

    /**
     * Only one listener is held; a later setOnTextChangeListener replaces it, and null stops the
     * callbacks.
     */
    private OnTextChangeListener textChangeListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setGravity(Gravity.TOP | Gravity.START);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including the setText calls made by setHtml and the
                // insertions made by insertImage.
                if (textChangeListener != null) {
                    textChangeListener.onTextChange();
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    /**
     * 编辑区最小高度(px)
     */
    public void setEditorHeight(int height) {
        setMinHeight(height);
    }

    /**
     * 获取焦点并弹出软键盘
     */
    public void focusEditor() {
        requestFocus();
        // Moves the cursor to the end of the text so typing continues after the existing content.
        setSelection(getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 当前内容的HTML；没有内容时为空串
     */
    public String getHtml() {
        Editable text = getText();
        if (text.length() == 0) {
            return "";
        }
        // Html.toHtml writes each ImageSpan as an img tag carrying only its src. The loop below
        // finds that exact tag text and adds the alt attribute to it.
        String html = Html.toHtml(text).trim();
        // 图片写作 <img src="地址" alt="替代文字">，替代文字为插入图片时给出的 alt
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            // The text covered by the span is the alt given to insertImage or restored by setHtml.
            // The lone placeholder character used when no alt was given turns into an empty alt.
            String alt = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            if ("\uFFFC".equals(alt)) {
                alt = "";
            }
            html = html.replace("<img src=\"" + span.getSource() + "\">",
                    "<img src=\"" + span.getSource() + "\" alt=\"" + Html.escapeHtml(alt) + "\">");
        }
        return html;
    }

    /**
     * 以HTML设置内容，其中的图片按src加载
     */
    public void setHtml(String html) {
        // Null and empty input both clear the editor.
        if (html == null || html.length() == 0) {
            setText("");
            return;
        }
        // Each img source becomes a placeholder drawable that later swaps in the loaded bitmap.
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return createImageDrawable(source);
            }
        }, null);
        // Html.fromHtml 不保留 alt：按出现顺序把各图片的 alt 写回图片所占的文字，getHtml 再从中读出
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        Matcher tag = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        // The i-th ImageSpan is paired with the i-th img tag in the source. The loop stops at
        // whichever of the two runs out first.
        for (int i = 0; i < spans.length && tag.find(); i++) {
            Matcher altMatcher = Pattern.compile("\\balt\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag.group());
            // The alt value is passed through Html.fromHtml so entities such as &amp; become plain
            // characters before they go into the text.
            String alt = altMatcher.find() ? Html.fromHtml(altMatcher.group(1)).toString() : "";
            if (alt.length() > 0) {
                // Span positions are read again on each pass because replacing an earlier image's
                // text with a longer alt shifts every later span.
                int start = text.getSpanStart(spans[i]);
                int end = text.getSpanEnd(spans[i]);
                // The span is removed before the replace and re-attached over the new alt, so it
                // covers exactly the alt's length. For example, alt "cat" turns a one-character
                // span into a three-character one.
                text.removeSpan(spans[i]);
                text.replace(start, end, alt);
                text.setSpan(spans[i], start, start + alt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }

    /**
     * 在光标处插入图片
     *
     * @param url 图片地址，作为&lt;img&gt;的src
     * @param alt 替代文字
     */
    public void insertImage(String url, String alt) {
        // The span's text is the alt, or the single placeholder character when alt is null or
        // empty, so getHtml can read the alt back from the span.
        SpannableStringBuilder image = new SpannableStringBuilder(alt == null || alt.length() == 0 ? "\uFFFC" : alt);
        image.setSpan(new ImageSpan(createImageDrawable(url), url), 0, image.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        // getSelectionStart and getSelectionEnd return -1 when there is no selection. Clamping
        // them to 0 inserts at the start of the text.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        // Min and max handle a selection made backwards. Any selected text is replaced by the
        // image.
        text.replace(Math.min(start, end), Math.max(start, end), image);
        // A newline is added right after the image text, so typing continues on the next line.
        text.insert(Math.min(start, end) + image.length(), "\n");
    }

    private Drawable createImageDrawable(String url) {
        final UrlDrawable drawable = new UrlDrawable();
        // The placeholder is as wide as the content area, or half the screen width before layout,
        // and half as tall. For a 600 px content width it is 600x300.
        int width = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : getResources().getDisplayMetrics().widthPixels / 2;
        drawable.setPlaceholder(width, width / 2);
        ImageLoader.loadBitmap(url, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // The bitmap is shrunk to the content width but never enlarged, keeping its aspect
                // ratio. A 800x600 bitmap in a 400 px content area becomes 400x300. The zero-width
                // check avoids dividing by zero.
                int maxWidth = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : bitmap.getWidth();
                int w = Math.min(bitmap.getWidth(), maxWidth);
                int h = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * w / bitmap.getWidth();
                drawable.setDrawable(new BitmapDrawable(getResources(), bitmap), w, h);
                // 重新排版以使用图片的实际尺寸
                Editable text = getText();
                // An ImageSpan's size is taken when the text is laid out. Removing the span and
                // setting it again at the same range and flags makes the text lay out again with
                // the new bounds. The span is found by the identity of its drawable.
                for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                    if (span.getDrawable() == drawable) {
                        int spanStart = text.getSpanStart(span);
                        int spanEnd = text.getSpanEnd(span);
                        int spanFlags = text.getSpanFlags(span);
                        text.removeSpan(span);
                        text.setSpan(span, spanStart, spanEnd, spanFlags);
                    }
                }
            }

            // On failure the grey placeholder stays in place.
            @Override
            public void onFailure(String reason) {
            }
        });
        return drawable;
    }

    /**
     * 图片加载完成前显示灰色占位的Drawable
     */
    private static class UrlDrawable extends Drawable {
        /**
         * The placeholder or bitmap drawable being shown. Its bounds and this wrapper's bounds are
         * kept equal in setDrawable.
         */
        private Drawable drawable;

        void setPlaceholder(int width, int height) {
            setDrawable(new ColorDrawable(0xFFEEEEEE), width, height);
        }

        void setDrawable(Drawable drawable, int width, int height) {
            this.drawable = drawable;
            drawable.setBounds(0, 0, width, height);
            // The wrapper's own bounds are what ImageSpan reads for layout, so they must match the
            // inner drawable's. invalidateSelf asks the host to redraw.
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
