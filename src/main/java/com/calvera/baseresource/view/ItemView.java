/*
 * Inflates a fixed row layout into this horizontal LinearLayout and exposes its title and
 * secondary text. When the view is built from XML, the itemViewTitle and itemViewSecTitle
 * attributes set the initial text. When it is built in code, both texts stay as the layout defines
 * them.
 */
package com.calvera.baseresource.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baseresource.R;

/**
 * 设置/表单中的一行：左侧标题，右侧副标题(值)，末尾箭头。
 * 布局中可用属性 itemViewTitle、itemViewSecTitle 指定初始文字。
 */
public class ItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView secTitleView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.base_layout_item_view, this, true);
        titleView = findViewById(R.id.base_item_view_title);
        secTitleView = findViewById(R.id.base_item_view_sec_title);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
            titleView.setText(a.getString(R.styleable.ItemView_itemViewTitle));
            secTitleView.setText(a.getString(R.styleable.ItemView_itemViewSecTitle));
            // Recycled right after reading, as TypedArray requires.
            a.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSecTitle(CharSequence secTitle) {
        secTitleView.setText(secTitle);
    }

    /**
     * Reads the text currently shown, so a value set through setSecTitle comes back as a plain
     * String.
     */
    public String getSecTitle() {
        return secTitleView.getText().toString();
    }
}
