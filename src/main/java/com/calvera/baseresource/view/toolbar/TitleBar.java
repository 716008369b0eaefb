/*
 * A horizontal bar with three areas built in code: a left and a right area, each holding a
 * TextView, and a center FrameLayout holding the title TextView or a view supplied by the caller.
 * The center has width 0 and weight 1, so it takes whatever space the side areas leave. Both side
 * areas start GONE, which gives the center the full width until a caller shows them. Clicks on
 * either side area go to one shared TitleClickListener, and onClick chooses the callback by which
 * area was tapped.
 */
package com.calvera.baseresource.view.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回、居中标题(或自定义View)、右侧文字/图标按钮
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    public interface TitleClickListener {
        void onRightClicked();

        void onLeftClicked();
    }

    /**
     * One listener serves both sides, and either setter replaces it.
     */
    public TitleClickListener titleClickListener;

    private final LinearLayout leftLayout;
    private final TextView leftTextView;
    private final FrameLayout centerLayout;
    private final TextView titleTextView;
    private final LinearLayout rightLayout;
    private final TextView rightTextView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels and truncated; e.g. density 2.0 gives 24px and density 1.5
        // gives 18px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(padding, 0, padding, 0);
        leftTextView = new TextView(context);
        leftLayout.addView(leftTextView);
        addView(leftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        centerLayout = new FrameLayout(context);
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(18);
        centerLayout.addView(titleTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(centerLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(padding, 0, padding, 0);
        rightTextView = new TextView(context);
        rightLayout.addView(rightTextView);
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both side areas start hidden, so only the title shows until a side is made visible.
        setVisible(leftLayout, false);
        setVisible(rightLayout, false);
    }

    public static void setDrawable(TextView textView, Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables needs bounds on the drawable, so its intrinsic size is applied
            // first. A null drawable clears the left slot.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The drawable goes to the left of the text, and the other three compound drawable slots
        // are cleared.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden area takes no space and the center widens.
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleLeftClickListener(TitleClickListener listener) {
        // This also replaces the listener used by the right area; e.g. setting A here and then B
        // on the right sends left clicks to B.onLeftClicked. The left area's visibility is not
        // changed.
        this.titleClickListener = listener;
        leftLayout.setOnClickListener(this);
    }

    public void setTitleRightClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (titleClickListener == null) {
            return;
        }
        // Compared by identity with the two side containers, since only they are given this click
        // listener.
        if (v == leftLayout) {
            titleClickListener.onLeftClicked();
        } else if (v == rightLayout) {
            titleClickListener.onRightClicked();
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
        // Setting text also shows a title that was hidden with setTitleVisible(false).
        setTitleVisible(true);
    }

    public void setTitleVisible(boolean visible) {
        setVisible(titleTextView, visible);
    }

    public void setRightImage(int resId) {
        // The icon sits to the left of any right-side text, and the right area is made visible.
        setDrawable(rightTextView, getResources().getDrawable(resId));
        setRightVisible(true);
    }

    public void setRightVisible(boolean visible) {
        setVisible(rightLayout, visible);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getRightView() {
        return rightLayout;
    }

    public View getTitleRightView() {
        return rightLayout;
    }

    /**
     * 以自定义View替换居中标题
     */
    public void addCustomView(View view) {
        addCenterView(view);
    }

    public void addCenterView(View view) {
        // Removes everything in the center, including the title TextView, before the new view is
        // added to fill it; repeated calls leave only the latest view.
        centerLayout.removeAllViews();
        centerLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
