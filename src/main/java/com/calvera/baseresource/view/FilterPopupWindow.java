/*
 * Builds a drop-down list of text items, one per entry of checkedNames, in a vertical
 * LinearLayout, and keeps a parallel checked array. Clicking an item updates the selection when
 * singleChoice is set, closes the popup and reports the position to the listener. setChecked keeps
 * three things in step for a position: the checked flag, the view's selected state (which drives
 * the icon selector) and the text taken from checkedNames or uncheckedNames.
 */
package com.calvera.baseresource.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baseresource.R;

/**
 * 标题栏右侧弹出的菜单：每项一个图标(按选中状态显示的selector)和文字。
 * <p>
 * singleChoice为true时各项互斥，点击项成为选中项；为false时各项的选中状态由setChecked设置。
 * 选中的项显示checkedNames中的文字，否则显示uncheckedNames中的文字。
 */
public class FilterPopupWindow extends PopupWindow {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    private final String[] checkedNames;
    private final String[] uncheckedNames;
    private final boolean singleChoice;
    private final TextView[] items;
    private final boolean[] checked;

    public FilterPopupWindow(Activity activity, Integer[] icons, String[] checkedNames, String[] uncheckedNames,
                             boolean singleChoice, final OnFilterSelectedListener listener) {
        super(activity);
        this.checkedNames = checkedNames;
        this.uncheckedNames = uncheckedNames;
        this.singleChoice = singleChoice;
        // The item count comes from checkedNames alone, and a null array gives an empty popup.
        int count = checkedNames == null ? 0 : checkedNames.length;
        items = new TextView[count];
        checked = new boolean[count];

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.base_bg_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView item = (TextView) inflater.inflate(R.layout.base_item_filter_popup, content, false);
            // The icons array may be shorter than the name list or contain nulls. Those items get
            // no left drawable.
            if (icons != null && i < icons.length && icons[i] != null) {
                item.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single-choice mode every item is rewritten so that only the clicked one
                    // is checked. For example, clicking position 2 of 3 unchecks 0 and 1 and
                    // checks 2. In multi-choice mode a click changes no state.
                    if (FilterPopupWindow.this.singleChoice) {
                        for (int j = 0; j < checked.length; j++) {
                            setChecked(j == position, j);
                        }
                    }
                    dismiss();
                    if (listener != null) {
                        listener.onFilterSelected(position);
                    }
                }
            });
            content.addView(item);
            items[i] = item;
            // items[i] must be assigned first because setChecked writes to it. In single-choice
            // mode only item 0 starts checked; in multi-choice mode all items start unchecked.
            setChecked(singleChoice && i == 0, i);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With focus and outside touch enabled, a touch outside the popup closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置某项的选中状态
     */
    public void setChecked(boolean isChecked, int position) {
        // Positions outside the item range are ignored.
        if (position < 0 || position >= items.length) {
            return;
        }
        checked[position] = isChecked;
        items[position].setSelected(isChecked);
        String[] names = isChecked ? checkedNames : uncheckedNames;
        // The text stays unchanged when the chosen name array is null or too short for this
        // position.
        if (names != null && position < names.length) {
            items[position].setText(names[position]);
        }
    }

    /**
     * 在anchor下方靠右弹出
     */
    public void show(View anchor) {
        // Gravity.END aligns the popup with the anchor's end edge instead of its start edge.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
