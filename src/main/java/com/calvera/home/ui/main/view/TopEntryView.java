/*
 * Lays out home-page entry icons in rows of six. setEntryList clears the view and inflates one row
 * layout per six entries, rounding up. It hands each slot's entry and ImageView to bindEntry,
 * which either shows the entry's "unselected" icon or hides the slot. A null or empty list hides
 * the whole view instead.
 */
package com.calvera.home.ui.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.home.R;

import java.util.List;

/**
 * 主页部分压入口布局实现类
 */
public class TopEntryView extends LinearLayout {

    private Context context;
    private OnEntryClickListener entryClickListener;

    public TopEntryView(Context context) {
        this(context, null);
    }

    public TopEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * 通过入口列表初始化入口的显示
     * @param entryList
     */
    public void setEntryList(List<MainEntry> entryList){
        if (entryList != null && entryList.size() != 0){
            // Old rows are removed first, so calling this again replaces the rows rather than
            // adding to them.
            removeAllViews();
            setVisibility(VISIBLE);
            int col = 6;
            // The row count is the ceiling of size / 6. For 8 entries, 8 / 6 = 1 and 8 % 6 = 2
            // adds one more, giving 2 rows.
            int line = entryList.size() / col;
            line += ((entryList.size() % col) == 0) ? 0 : 1;
            for (int i = 0; i < line; i++) {
                View lineLayout = View.inflate(context, R.layout.home_entry_spec, null);
                // Each row fills the width and wraps its height. The row layout must contain the
                // six ImageView IDs looked up below.
                LayoutParams lineLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineLayout.setLayoutParams(lineLayoutParams);
                addView(lineLayout);

                ImageView imageView0 = lineLayout.findViewById(R.id.home_img_entry_spec0);
                ImageView imageView1 = lineLayout.findViewById(R.id.home_img_entry_spec1);
                ImageView imageView2 = lineLayout.findViewById(R.id.home_img_entry_spec2);
                ImageView imageView3 = lineLayout.findViewById(R.id.home_img_entry_spec3);
                ImageView imageView4 = lineLayout.findViewById(R.id.home_img_entry_spec4);
                ImageView imageView5 = lineLayout.findViewById(R.id.home_img_entry_spec5);

                // j runs over the absolute list indices for row i, from 6i to 6i+5. In the 8-entry
                // example, the second row covers indices 6 to 11.
                for (int j = i * col; j < i * col + col; j++) {
                    MainEntry entry = null;
                    try{
                        // Indices past the end of the list throw, and the exception is swallowed,
                        // leaving entry null. bindEntry then hides that slot, so in the example
                        // the slots for indices 8 to 11 are invisible.
                        entry = entryList.get(j);
                    }catch (Exception ex){}
                    // 按在本行中的位置绑定对应的 view
                    switch (j - i * col){
                        case 0:
                            bindEntry(entry, imageView0);
                            break;
                        case 1:
                            bindEntry(entry, imageView1);
                            break;
                        case 2:
                            bindEntry(entry, imageView2);
                            break;
                        case 3:
                            bindEntry(entry, imageView3);
                            break;
                        case 4:
                            bindEntry(entry, imageView4);
                            break;
                        case 5:
                            bindEntry(entry, imageView5);
                            break;
                    }
                }
            }
        }else {
            setVisibility(GONE);
        }
    }

    /**
     * 将一个入口和它的所在view绑定
     * @param mainEntry
     * @param imageView
     */
    private void bindEntry(MainEntry mainEntry, ImageView imageView){
        String imageAddress = null;
        try {
            // A null entry or a missing icon map throws here and is caught, leaving imageAddress
            // null. The key tag is set only if the icon lookup did not throw.
            imageAddress = mainEntry.getIconMap().get("unselected");
            imageView.setTag(mainEntry.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(imageAddress)){
            // INVISIBLE rather than GONE keeps the slot's space in the row layout, and the slot's
            // click listener is cleared.
            imageView.setVisibility(INVISIBLE);
            imageView.setOnClickListener(null);
        }else {
            imageView.setVisibility(VISIBLE);
            ImageLoader.getInstance();
            ImageLoader.displayImage(imageAddress, imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnEntryClickListener listener = entryClickListener;
                        v.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener){
        this.entryClickListener = listener;
    }

    public interface OnEntryClickListener{
    }
}
