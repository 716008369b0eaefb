/*
 * A compound row that inflates view_item_apply into itself: a label on the left, a value on the
 * right and an optional arrow icon. In XML, the label comes from android:title and the value from
 * android:text. Code then reads or replaces the value with getText and setText, and shows or hides
 * the arrow with setIcon.
 */
package com.calvera.doctor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.doctor.R;

/**
 * 资料编辑行：左侧标题(android:title)，右侧内容(android:text，常为提示文字)和可编辑箭头
 */
public class ItemApplyView extends LinearLayout {

    private TextView labelView;
    private TextView valueView;
    private ImageView iconView;

    public ItemApplyView(Context context) {
        this(context, null);
    }

    public ItemApplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_item_apply, this, true);
        labelView = findViewById(R.id.tv_item_apply_label);
        valueView = findViewById(R.id.tv_item_apply_value);
        iconView = findViewById(R.id.img_item_apply_icon);
        // Only inflation from XML supplies attributes. A view built in code keeps whatever text
        // the layout itself defines.
        if (attrs != null) {
            labelView.setText(readText(context, attrs, android.R.attr.title));
            valueView.setText(readText(context, attrs, android.R.attr.text));
        }
    }

    /**
     * Builds a one-element attribute array, so index 0 of the TypedArray is the requested
     * attribute; getText gives null when it isn't set. The finally block recycles the TypedArray
     * even if reading throws.
     */
    private static CharSequence readText(Context context, AttributeSet attrs, int attr) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return a.getText(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * 右侧内容
     */
    public CharSequence getText() {
        return valueView.getText();
    }

    public void setText(CharSequence text) {
        valueView.setText(text);
    }

    /**
     * 是否显示可编辑箭头
     */
    public void setIcon(boolean show) {
        // GONE removes the arrow from layout entirely instead of leaving an empty gap.
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
