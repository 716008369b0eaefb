/*
 * List Fragment that inflates a default layout, binds its recycler view and wires an optional
 * back-to-top button. The button starts hidden, a scroll listener shows it whenever the first
 * visible item is past position 0, and clicking it scrolls the list to position 0.
 */
package com.calvera.baseresource.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.calvera.baseresource.R;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;

/**
 * 数据列表Fragment(整表一次请求)，带默认布局和回到顶部按钮
 * <p>
 * 子类可重写createView换用自己的布局，布局中须包含base_fragment_list_recycler，
 * base_fragment_list_top(回到顶部按钮)可选。
 */
public abstract class BaseDataListViewFragment<T> extends BaseDataListFragment<T> {

    /**
     * 列表滚过第一条后显示，点击回到顶部；布局中没有时为null
     */
    protected ImageButton scrollTopButton;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root does not take layout params from a container.
        return inflater.inflate(R.layout.base_list_fragment, null);
    }

    @Override
    protected final IRecyclerView findRecyclerView(View view) {
        // Sets the inherited recyclerView field that onClick also reads; the layout must contain
        // base_fragment_list_recycler, because it is used unchecked below when the button exists.
        recyclerView = view.findViewById(R.id.base_fragment_list_recycler);
        scrollTopButton = view.findViewById(R.id.base_fragment_list_top);
        if (scrollTopButton != null) {
            scrollTopButton.setVisibility(View.GONE);
            scrollTopButton.setOnClickListener(this);
            recyclerView.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
                @Override
                public void onScrollItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // For example, firstVisibleItem 0 hides the button and 3 shows it.
                    scrollTopButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
        return recyclerView;
    }

    @Override
    public void onClick(View v) {
        // The parent handler runs first so its handling of other views still applies.
        super.onClick(v);
        if (v.getId() == R.id.base_fragment_list_top && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
