/*
 * Provides the standard list layout with a recycler and a scroll-to-top button. The button appears
 * once the first visible item is past position 0, slides in on a downward drag and out on an
 * upward one, and scrolls back to the top when tapped. firstVisiblePosition outlives view
 * recreation and is restored in setupRecycler. handleResult resets it whenever a successful
 * response carries page 1.
 */
package com.calvera.baseresource.base.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baseresource.R;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;

/**
 * 数据分页列表Fragment
 *
 */

public abstract class BaseDataPageViewFragment<T> extends BaseDataPageFragment<T> {

    protected ImageButton scrollTopButton;
    protected int firstVisiblePosition = 0;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null root, so the XML root's layout params are ignored.
        return inflater.inflate(R.layout.base_list_fragment, null);
    }

    @Override
    protected final IRecyclerView findRecyclerView(View view) {
        scrollTopButton = view.findViewById(R.id.base_fragment_list_top);
        // Taps are routed to this fragment's onClick below.
        scrollTopButton.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.base_fragment_list_recycler);

        // Runs while the view is being built, before initViews sets the adapter.
        setupRecycler(recyclerView);

        return recyclerView;
    }

    public void setupRecycler(IRecyclerView rv) {
        rv.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
            @Override
            public void onScrollItem(int position, int scrollX, int scrollY) {
                // At position 0 the button is removed from layout entirely.
                if (position > 0) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }
                firstVisiblePosition = position;
            }
        });
        rv.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0, downY = 0, deltaX = 0, deltaY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This is the distance from the button's top to the list's bottom. For example, a
                // bottom of 1000 and a top of 900 give 100 px, so translating by it slides the
                // button just past the list's bottom edge.
                int hideOffset = recyclerView.getBottom() - scrollTopButton.getTop();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;

                        // 纵向滑动时：下滑显示回顶按钮，上滑将其移出
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (deltaY > 0) {
                                scrollTopButton.animate().setDuration(300).translationY(0).start();
                            } else {
                                scrollTopButton.animate().setDuration(300).translationY(hideOffset).start();
                            }
                        }
                        break;
                }

                // Returns false so the recycler still receives and handles the touch.
                return false;
            }
        });


        try {
            // Restores the saved position, which is -1 after an empty first page; any exception
            // from the call is ignored.
            rv.scrollToPosition(firstVisiblePosition);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.base_fragment_list_top) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Final. Code "0" counts as success. On success, a missing pagination is skipped; its list is
     * dereferenced without a null check.
     */
    @Override
    protected final boolean handleResult(JSONResultO resultO) {
        if (TextUtils.equals(resultO.getCode(), "0")) {
            PaginationO paginationO = resultO.getObject(PaginationO.class);
            // For example, a first page with 5 items sets the position to 0, and an empty first
            // page sets it to -1.
            if (paginationO != null && paginationO.getPageNo() == 1) {
                if (paginationO.getList().size() > 0) {
                    firstVisiblePosition = 0;
                } else {
                    firstVisiblePosition = -1;
                }
            }
        }
        return false;
    }

}
