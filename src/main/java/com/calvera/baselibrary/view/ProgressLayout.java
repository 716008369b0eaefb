/*
 * Adds its own spinner and message view, both centred and hidden. showState then toggles them
 * against the layout's other children and tells a BaseViewStateListener whether the state is
 * content or not. The recorded state starts at CONTENT.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 页面内容容器：在加载中、内容、错误三种状态之间切换
 */
public class ProgressLayout extends RelativeLayout {

    public enum State {
        PROGRESS, CONTENT, ERROR
    }

    private final ProgressBar progressBar;
    private final TextView errorText;
    private BaseViewStateListener listener;

    /**
     * 提示信息(错误信息)文字
     */
    public final TextView messageText;

    /**
     * 标题栏状态监听(setBaseViewStateListener设置)，没有时为null
     */
    public BaseViewStateListener titleBar;
    private State state = State.CONTENT;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        errorText = new TextView(context);
        // messageText is the same TextView as errorText, so text set through either one is the
        // error message.
        messageText = errorText;
        errorText.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progressBar, params);
        // Passes a copy of params, so each view owns its own LayoutParams.
        addView(errorText, new LayoutParams(params));
        progressBar.setVisibility(GONE);
        errorText.setVisibility(GONE);
    }

    public void setBaseViewStateListener(BaseViewStateListener listener) {
        this.listener = listener;
        // titleBar mirrors listener, but showState consults only listener.
        this.titleBar = listener;
    }

    public State getState() {
        return state;
    }

    /**
     * 切换状态：内容状态显示子View；其余状态隐藏子View(skipIds中的除外)并显示进度条或错误信息
     */
    public void showState(State state, String message, List<Object> skipIds) {
        this.state = state;
        boolean content = state == State.CONTENT;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // skipIds is matched against the boxed Integer from getId(), so it must be non-null
            // and hold Integer ids. Skipped children keep their visibility in every state.
            if (child == progressBar || child == errorText || skipIds.contains(child.getId())) {
                continue;
            }
            child.setVisibility(content ? VISIBLE : GONE);
        }
        progressBar.setVisibility(state == State.PROGRESS ? VISIBLE : GONE);
        errorText.setVisibility(state == State.ERROR ? VISIBLE : GONE);
        // The message is set in every state, though only ERROR shows it.
        errorText.setText(message);
        if (listener != null) {
            if (content) {
                listener.showTitleRightText();
            } else {
                listener.hideTitleRightText();
            }
        }
    }
}
