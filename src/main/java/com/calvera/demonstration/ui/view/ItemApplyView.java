/*
 * A text view for one item of an application form. It only forwards the three standard
 * constructors to AppCompatTextView, so hint text, content and click handling must be set from
 * outside.
 */
package com.calvera.demonstration.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 申请表单中的一项：显示填写的内容；未填写时显示布局中给出的提示文字(android:text)，点击后由页面弹框编辑
 */
public class ItemApplyView extends AppCompatTextView {

    public ItemApplyView(Context context) {
        super(context);
    }

    public ItemApplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemApplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
