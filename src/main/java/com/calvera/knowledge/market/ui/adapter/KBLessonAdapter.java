/*
 * LessonRvAdapter with the same binding; only the buy-click callback type changes, from
 * OnBuyClickListener to OnLessonClickListener.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;

/**
 * 课程列表Adapter(康复)：与 LessonRvAdapter 相同，购买按钮以 OnLessonClickListener 回调
 */
public class KBLessonAdapter extends LessonRvAdapter {

    /**
     * 点击课程的购买按钮
     */
    public interface OnLessonClickListener {
        void onLessonClick(int position);
    }

    public KBLessonAdapter(Context context, final OnLessonClickListener listener) {
        // The wrapper forwards the position unchanged. A null listener is allowed, and clicks are
        // then ignored.
        super(context, new OnBuyClickListener() {
            @Override
            public void onBuyClick(int position) {
                if (listener != null) {
                    listener.onLessonClick(position);
                }
            }
        });
    }
}
