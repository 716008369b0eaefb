/*
 * Popup whose content is a RecyclerView list, with subclasses supplying the adapter, layout
 * manager and recycler view. The constructor creates the adapter, wires it and the layout manager
 * into the recycler view with refresh and load-more off, then repeats the base window setup and
 * replaces the dismiss listener. The base show, dim and width methods are overridden as final and
 * delegate to showAtPosition, applyDim and applyFullWidth, which return this as
 * RecyclerPopupWindow for chaining.
 */
package com.calvera.baseresource.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;

/**
 * Title: RecyclerPopupWindow
 *
 */
public abstract class RecyclerPopupWindow<Item> extends BasePopupWindow {

    private Activity ownerActivity;
    private View contentRoot;

    public RecyclerPopupWindow(Activity activity) {
        super(activity);
        ownerActivity = activity;
        contentRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // adapter has no initializer, so one set by an override during the super constructor is
        // kept; otherwise createAdapter runs here.
        if (adapter == null) {
            adapter = createAdapter();
        }
        // createRecyclerView must return the same instance on each call, since this call,
        // createContentView and setOnItemClickListener all configure it.
        IRecyclerView recyclerView = createRecyclerView();
        recyclerView.setEnableRefresh(false);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        setContentView(createContentView());
        setFocusable(true);
        // 背景的透明度
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        dw.setAlpha(80 * 255 / 100);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        // Replaces the dismiss listener set by BasePopupWindow; both restore alpha 1.0.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(1.0f, ownerActivity);
            }
        });
    }

    @Override
    public final BasePopupWindow showAt(int gravity) {
        return showAtPosition(gravity);
    }

    @Override
    public final BasePopupWindow dimBackground() {
        return applyDim();
    }

    @Override
    public final BasePopupWindow setFullWidth() {
        return applyFullWidth();
    }

    /**
     * 设置PopupWindow宽度铺满屏幕，高度自适应
     */
    public final RecyclerPopupWindow applyFullWidth() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * 显示PopupWindow时，activity背景窗口变暗
     */
    public final RecyclerPopupWindow applyDim() {
        WindowAlphaUtil.setBackgroundAlpha(0.2f, ownerActivity);
        return this;
    }

    /**
     * 在activity内容区按指定位置显示PopupWindow
     */
    public final RecyclerPopupWindow showAtPosition(int gravity) {
        showAtLocation(contentRoot, gravity, 0, 0);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        // The listener goes on whatever createRecyclerView returns, so it takes effect only when
        // that is the displayed instance.
        createRecyclerView().setOnDataItemClickListener(listener);
    }


    public abstract IAdapter<Item> createAdapter();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public abstract IRecyclerView createRecyclerView();


    protected IAdapter<Item> adapter;

}
