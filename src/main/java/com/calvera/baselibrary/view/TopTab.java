/*
 * Horizontally scrolling bar of text tabs with one selected tab and an underline indicator. The
 * indicator can follow a pager between two tabs. setTabList or initTabs rebuild the TextViews
 * inside a LinearLayout and select the first tab. selectTab recolours the tabs, snaps the
 * indicator, and can notify the four kinds of click listener. moveIndicator and its many aliases
 * store a position and fraction. The container draws the indicator from those values after its
 * children, and the bar scrolls so that spot is near the centre.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签栏：一行文字标签(放不下时可横向滚动)，选中标签高亮，下方指示条可随ViewPager滑动。
 * <p>
 * 指示条移动方法的offset为0~1时位于position与position+1之间，小于0时直接停在position。
 */
public class TopTab extends HorizontalScrollView {

    /**
     * 标签点击监听：实现其中一个方法即可(各方法依次转交给下一个)
     */
    public abstract static class OnItemClickListener {
        /**
         * The three overridable methods forward to each other in turn until onItemClick(int),
         * which does nothing. A subclass overrides whichever signature it wants, and the calls
         * before it reach it. If a subclass overrides none, a click does nothing.
         */
        public void onItemClick(View v, int position) {
            onClick(v, position);
        }

        public void onClick(View v, int position) {
            // A non-TextView tab is passed on as null.
            onItemClick(position, v instanceof TextView ? (TextView) v : null);
        }

        public void onItemClick(int position, TextView v) {
            onItemClick(position);
        }

        public void onItemClick(int position) {
        }
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int index, View tab);
    }

    public interface TabItemOnClickListener {
        void onItemClickListener(View view, int position);
    }

    public interface TopTabItemOnClickListener {
        /**
         * @param clickIndex    被点击的标签
         * @param selectedIndex 点击后选中的标签
         */
        void onItemClick(int clickIndex, int selectedIndex);
    }

    private static final int DEFAULT_SELECTED_COLOR = 0xFF1E88E5;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF333333;

    /**
     * 标签标题(以下三个字段为同一列表)
     */
    public List<String> tabList = new ArrayList<>();
    /**
     * Both names refer to the same list object as tabList. The list is only ever changed in place
     * (clear and addAll), so all three names always show the same titles.
     */
    public List<String> tabNames = tabList;
    public List<String> tabTitles = tabList;

    /**
     * 标签视图
     */
    public final List<TextView> tabs = new ArrayList<>();

    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int selectedColor = DEFAULT_SELECTED_COLOR;
    private final int normalColor = DEFAULT_NORMAL_COLOR;
    /**
     * Layout weight for each tab. 0 means each tab is as wide as its text; it is changed only
     * through initTabs.
     */
    private int tabWeight = 1;

    /**
     * -1 until a tab is selected; buildTabs resets it.
     */
    private int selectedIndex = -1;
    /**
     * indicatorPosition and indicatorOffset are what drawIndicator reads. The offset is never
     * negative.
     */
    private int indicatorPosition;
    private float indicatorOffset;

    private OnItemClickListener itemClickListener;
    private OnTabItemClickListener tabItemClickListener;
    private TabItemOnClickListener tabItemOnClickListener;
    private TopTabItemOnClickListener topTabItemOnClickListener;

    public TopTab(Context context) {
        this(context, null);
    }

    public TopTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // The indicator is drawn after the children so it appears over the bottom of the
                // tabs.
                drawIndicator(canvas);
            }
        };
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setWillNotDraw(false);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Uses the app's colorPrimary colour resource for the selected text and indicator when
        // there is one. If resolveColor returns 0, the default colour stays.
        int primary = resolveColor(context, "colorPrimary");
        if (primary != 0) {
            selectedColor = primary;
        }
        indicatorPaint.setColor(selectedColor);
    }

    /**
     * Returns 0 when the resource is missing or cannot be read. A colour whose value really is 0
     * looks the same as a missing one.
     */
    private static int resolveColor(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        if (id == 0) {
            return 0;
        }
        try {
            return context.getResources().getColor(id);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设置标签并选中第一个
     */
    public void setTabList(List<String> titles) {
        // Filled in place rather than by assigning a new list, so the tabNames and tabTitles names
        // stay in step.
        tabList.clear();
        if (titles != null) {
            tabList.addAll(titles);
        }
        buildTabs();
    }

    /**
     * 以给定权重重建标签并选中第一个；fillWidth为true时各标签按权重分摊宽度，否则按内容宽度排列
     */
    public void initTabs(int weight, boolean fillWidth) {
        // With fillWidth, a weight of 0 or less becomes 1. Because setFillViewport stretches the
        // container to the bar's width, weighted tabs share the spare width. Without fillWidth,
        // the weight is 0 and tabs keep their text width.
        tabWeight = fillWidth ? Math.max(weight, 1) : 0;
        buildTabs();
    }

    private void buildTabs() {
        container.removeAllViews();
        tabs.clear();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabList.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabList.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(normalColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user tap selects the tab and notifies the listeners. Programmatic
                    // selection through the one-argument selectTab does not.
                    selectTab(index, true);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, tabWeight);
            container.addView(tab, lp);
            tabs.add(tab);
        }
        // Reset before selecting tab 0, so the rebuilt tabs start from a clean state. Tab 0 is
        // selected without any listener being called.
        selectedIndex = -1;
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
    }

    /**
     * 选中标签(不回调监听器)
     */
    public void selectTab(int position) {
        selectTab(position, false);
    }

    /**
     * 选中标签，notify为true时回调点击监听器
     */
    public void selectTab(int position, boolean notify) {
        // An out-of-range position, including one on an empty bar, changes nothing and notifies no
        // one.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selectedIndex = position;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedColor : normalColor);
        }
        // A negative offset snaps the indicator fully under the selected tab and scrolls it into
        // view.
        moveIndicator(position, -1);
        if (notify) {
            dispatchClick(position);
        }
    }

    /**
     * setCurrentTab, setSelectedTab and updateSelectedTab are alternative names for the silent
     * selectTab.
     */
    public void setCurrentTab(int position) {
        selectTab(position);
    }

    public void setSelectedTab(int position) {
        selectTab(position);
    }

    public void updateSelectedTab(int position) {
        selectTab(position);
    }

    /**
     * Each listener set is called in a fixed order. selectedIndex has already been updated, so the
     * TopTabItemOnClickListener gets the clicked position twice.
     */
    private void dispatchClick(int position) {
        View tab = tabs.get(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(tab, position);
        }
        if (tabItemClickListener != null) {
            tabItemClickListener.onTabItemClick(position, tab);
        }
        if (tabItemOnClickListener != null) {
            tabItemOnClickListener.onItemClickListener(tab, position);
        }
        if (topTabItemOnClickListener != null) {
            topTabItemOnClickListener.onItemClick(position, selectedIndex);
        }
    }

    /* ---------------- 指示条 ---------------- */

    public void moveIndicator(int position, float offset) {
        // An offset between 0 and 1 places the indicator that far toward the next tab, and a
        // negative one becomes 0. Only the container is redrawn, because that is where the
        // indicator is drawn. The methods below are alternative names for this one.
        indicatorPosition = position;
        indicatorOffset = offset < 0 ? 0 : offset;
        container.invalidate();
        scrollToTab(position, indicatorOffset);
    }

    public void scrollIndicator(int position, float offset) {
        moveIndicator(position, offset);
    }

    public void scrollTab(int position, float offset) {
        moveIndicator(position, offset);
    }

    public void setIndicatorOffset(int position, float offset) {
        moveIndicator(position, offset);
    }

    public void setOffset(int position, float offset) {
        moveIndicator(position, offset);
    }

    public void setScrollOffset(int position, float offset) {
        moveIndicator(position, offset);
    }

    public void updateScroll(int position, float offset) {
        moveIndicator(position, offset);
    }

    public void updateTabIndicator(int position, float offset) {
        moveIndicator(position, offset);
    }

    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        View tab = tabs.get(position);
        // The scroll target follows the indicator's fraction: tab left 300, width 100, offset 0.5
        // gives 350. With a 400 px wide bar, it scrolls to 350 - 150 = 200, which puts the moving
        // spot near the centre. Negative targets become 0.
        int left = tab.getLeft() + (int) (offset * tab.getWidth());
        smoothScrollTo(Math.max(0, left - (getWidth() - tab.getWidth()) / 2), 0);
    }

    private void drawIndicator(Canvas canvas) {
        if (indicatorPosition < 0 || indicatorPosition >= tabs.size()) {
            return;
        }
        View current = tabs.get(indicatorPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // The edges move linearly toward the next tab. A current tab at 0..100 and a next tab at
        // 100..180 with offset 0.5 give 50..140. On the last tab the offset is ignored.
        if (indicatorOffset > 0 && indicatorPosition + 1 < tabs.size()) {
            View next = tabs.get(indicatorPosition + 1);
            left += (next.getLeft() - left) * indicatorOffset;
            right += (next.getRight() - right) * indicatorOffset;
        }
        int height = container.getHeight();
        // The bar is 2dp tall at the bottom of the container, in the selected colour.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /* ---------------- 监听器 ---------------- */

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Each listener type has its own field, so all four can be set at once. Setting one
        // replaces only earlier listeners of that same type.
        itemClickListener = listener;
    }

    public void setOnItemClickListener(OnTabItemClickListener listener) {
        tabItemClickListener = listener;
    }

    public void setOnItemClickListener(TabItemOnClickListener listener) {
        tabItemOnClickListener = listener;
    }

    public void setOnItemClickListener(TopTabItemOnClickListener listener) {
        topTabItemOnClickListener = listener;
    }

}
