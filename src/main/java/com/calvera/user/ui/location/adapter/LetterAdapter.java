/*
 * Builds the letter index column, one row per letter group, with a text size taken from the screen
 * height so that all letters share the height available.
 */
package com.calvera.user.ui.location.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.user.R;
import com.calvera.user.ui.location.model.CityLetterGroup;

/**
 * 字母索引适配器
 */
public final class LetterAdapter extends BaseListAdapter<CityLetterGroup> {
    private float textSize = -1;
    private int padding;
    private int verticalPadding;

    public LetterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_letter, null);
        }
        // Sizing repeats until textSize is positive and then stays fixed, so later changes in item
        // count don't resize the letters. Example: screenHeight 1920 and item_normal_height 96
        // give totalH 1728; with 26 groups perH = 1728 / 27 = 64, textSize is 32 and
        // verticalPadding is 5.
        if (!(textSize > 0)) {
            float totalH = AppGlobals.screenHeight - 2 * context.getResources().getDimension(R.dimen.item_normal_height);
            float perH = totalH / (getCount() + 1);
            textSize = perH / 2;
            verticalPadding = (int) (textSize / 6);
            // debug text, built but not logged
            new StringBuilder("text size==").append(textSize).append("\nvPadding==").append(verticalPadding)
                    .append("\ntotalH==").append(totalH).append("\nperH==").append(perH);
            padding = (int) context.getResources().getDimension(R.dimen.global_padding);
        }
        TextView textView = ViewHolder.get(convertView).findView(R.id.tv_letter);
        textView.setText(getItem(position).getLetter());
        // Set in raw pixels, the same unit that getDimension returns.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(padding, verticalPadding, padding, verticalPadding);
        return convertView;
    }
}
