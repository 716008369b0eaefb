/*
 * Grid popup of image-and-title cells, four per row, spanning the full width. It gives
 * RecyclerPopupWindow an adapter that loads each ImageItem's URL through ImageLoader, a
 * GridLayoutManager, and one cached IRecyclerView that also serves as the popup's content view.
 * Callers fill the inherited adapter with ImageItems.
 */
package com.calvera.baseresource.view.popup;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.R;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;

import java.io.Serializable;

/**
 * Title: ImageGridPopupWindow
 *
 */
public class ImageGridPopupWindow extends RecyclerPopupWindow<ImageGridPopupWindow.ImageItem> {

    /**
     * Serializable cell data; the grid never reads id, while MapNavigationPopupWindow stores an
     * app package name in it.
     */
    public static final class ImageItem implements Serializable {
        private String id;
        private String imgUrl;
        private String title;

        public ImageItem() {

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }


    public ImageGridPopupWindow(Activity activity) {
        super(activity);
        // Runs after both superclass constructors, so the content view already exists when the
        // size is set.
        applyFullWidth();
    }

    @Override
    public IAdapter<ImageItem> createAdapter() {
        return new IAdapter<ImageItem>() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // The cast relies on holders being created through IViewHolder.createViewHolder in
                // onCreateViewHolder below.
                IViewHolder holder= (IViewHolder) viewHolder;
                ImageView imageView = holder.getView(R.id.base_img_window_image_title);
                TextView textView = holder.getView(R.id.base_tv_window_image_title);
                ImageItem item = getItem(position);
                ImageLoader.getInstance().displayImage(item.getImgUrl(),imageView);
                textView.setText(item.getTitle());
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return IViewHolder.createViewHolder(activity, parent, R.layout.base_item_window_image);
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Four columns: three items fill three of four cells in one row, seven items take two
        // rows.
        return new GridLayoutManager(activity,4);

    }

    /**
     * Has no initializer: createRecyclerView first runs inside the superclass constructor, before
     * this class's field initializers, and an initializer would then reset the cached view.
     */
    private IRecyclerView recyclerView;
    @Override
    public IRecyclerView createRecyclerView() {
        // Built once, so adapter setup, the content view and setOnItemClickListener all get the
        // same instance.
        if(recyclerView==null){
            recyclerView = new IRecyclerView(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            recyclerView.setLayoutParams(params);
            recyclerView.setBackgroundResource(R.color.bg_global_light);
        }
        return recyclerView;
    }

    @Override
    public View createContentView() {
        return createRecyclerView();
    }
}
