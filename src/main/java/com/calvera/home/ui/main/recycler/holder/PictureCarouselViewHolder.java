/*
 * Shows a row of banner images as a ViewPager carousel with a title strip and dot indicators.
 * bindItem takes the row's BannerItem list and calls refresh, which builds one ImageView page and
 * one dot per item, resets to page 0 and starts auto-play. Auto-play is a Handler loop on message
 * 0x1004: startPlay queues it after INTERVAL, the handler moves one page and queues it again, and
 * pausePlay removes it. Dragging pauses play, and returning to idle restarts it.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.home.R;
import com.calvera.home.ui.main.adapter.ViewPagerAdapter;
import com.calvera.home.ui.main.recycler.item.BannerItem;
import com.calvera.home.ui.main.recycler.item.EntryGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 首页图片轮播holder：每页一张图，点击打开该项的路由，下方显示标题与小圆点
 */
public class PictureCarouselViewHolder extends EntryBaseViewHolder {

    private ViewPager viewPager;

    private ViewPagerAdapter<View> pagerAdapter;

    private TextView titleText;

    private LinearLayout dotContainer;

    /**
     * Never null, because bindItem replaces a null list with an empty one; the handler, selectPage
     * and startPlay all read its size.
     */
    private List<BannerItem> items = new ArrayList<>();

    /**
     * One dot per item in item order, so dot i belongs to page i.
     */
    private List<View> dots = new ArrayList<>();

    /**
     * Created once per holder and shared by startPlay, pausePlay and the auto-play loop.
     */
    private CarouselHandler handler;

    //自动轮播间隔
    private static final int INTERVAL = 3000;

    public PictureCarouselViewHolder(View convertView, Context context) {
        super(convertView, context);
        handler = new CarouselHandler(this);
    }

    @Override
    public void bindItem(EntryGroup item) {
        // Unchecked cast: the row's data must hold BannerItem objects, and anything else fails
        // only when refresh reads an item.
        List<BannerItem> bannerItems = (List<BannerItem>) item.getData();
        items = bannerItems == null ? new ArrayList<BannerItem>() : bannerItems;
        refresh();
    }

    @Override
    protected void initViews(View convertView) {
        viewPager = findView(R.id.vp_home_horizontal);
        LinearLayout titlePage = findView(R.id.bg_home_hos_page);
        titleText = findView(R.id.tv_home_hospital_name);
        dotContainer = findView(R.id.llayout_home_dot_container);
        // An alpha of 153 out of 255 makes the title strip background 60% opaque.
        titlePage.getBackground().setAlpha(153);

        // Screen width divided by this ratio gives the pager height, and 1.67 is used when the
        // resource string does not parse. For example, a 1080-pixel-wide screen gives (int)(1080 /
        // 1.67) = 646 pixels.
        float scaleRatio = 1.67f;
        try {
            scaleRatio = Float.parseFloat(context.getResources().getString(R.string.carousel_scale_ratio));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (AppGlobals.screenWidth / scaleRatio)));
        // The adapter starts empty; refresh supplies the pages through setItems.
        pagerAdapter = new ViewPagerAdapter<>(context, new ArrayList<View>());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 手动拖动时暂停，停下后继续
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Dragging cancels the pending step, so the timer does not move the page while
                    // the user is holding it.
                    pausePlay();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Idle also follows each automatic smooth scroll. startPlay first removes the
                    // message the handler has just queued, so only one step is ever pending, and
                    // each countdown restarts from the full interval.
                    startPlay();
                }
            }
        });
    }

    @Override
    protected final void refresh() {
        // Stops the timer first, so no step runs against the old page count while the pages are
        // rebuilt.
        pausePlay();
        dotContainer.removeAllViews();
        titleText.setText("");
        List<View> pages = new ArrayList<>();
        // A new dot list replaces the old one, whose views were just removed from the container.
        dots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            BannerItem bannerItem = items.get(i);
            ImageView banner = new ImageView(context);
            banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(bannerItem.getImgUrl())) {
                ImageLoader.displayImage(bannerItem.getImgUrl(), banner);
            } else {
                banner.setImageResource(R.drawable.ic_default_image_stub);
            }
            // ViewPagerAdapter的点击按tag打开路由
            banner.setTag(bannerItem);
            pages.add(banner);

            // Dot size is 5 dp in pixels, and the same value is used for each side margin, so
            // neighbouring dots sit two sizes apart. For example, density 3 gives 15-pixel dots
            // with 30-pixel gaps.
            int size = (int) (5 * AppGlobals.density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size;
            lp.rightMargin = size;
            View dot = new View(context);
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.home_bg_splash_dot_selector);
            dots.add(dot);
            dotContainer.addView(dot);
        }
        pagerAdapter.setItems(pages);
        // With no items nothing is selected and nothing plays, and the title stays blank. A single
        // item is selected, but startPlay schedules no step for it.
        if (items.size() > 0) {
            viewPager.setCurrentItem(0, false);
            selectPage(0);
            startPlay();
        }
    }

    /**
     * 选中页面：显示标题并切换小圆点
     */
    final void selectPage(int position) {
        // Ignores positions outside the current items, for example a page event that arrives while
        // the list is empty.
        if (position < 0 || position >= items.size()) {
            return;
        }
        titleText.setText(items.get(position).getTitle());
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setSelected(i == position);
        }
    }

    /**
     * 开始自动轮播，一张图时不轮播
     */
    public final void startPlay() {
        // Removing the message before sending it keeps at most one step pending however often this
        // is called; with fewer than two items there is nothing to rotate.
        if (handler != null && items.size() > 1) {
            handler.removeMessages(0x1004);
            handler.sendEmptyMessageDelayed(0x1004, INTERVAL);
        }
    }

    /**
     * 暂停轮播
     */
    public final void pausePlay() {
        if (handler != null) {
            handler.removeMessages(0x1004);
        }
    }

    /**
     * 定时翻到下一页，末页之后回到首页
     */
    private static final class CarouselHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a discarded holder alive.
         */
        private final WeakReference<PictureCarouselViewHolder> holderRef;

        CarouselHandler(PictureCarouselViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            PictureCarouselViewHolder holder = holderRef.get();
            // Ends the loop without queueing again when the holder is gone, the message is not
            // 0x1004, or fewer than two items remain.
            if (holder == null || msg.what != 0x1004 || holder.items.size() < 2) {
                return;
            }
            // Wraps around after the last page: with 3 items the order is 0, 1, 2, 0.
            int next = (holder.viewPager.getCurrentItem() + 1) % holder.items.size();
            // The jump back to page 0 is instant; every other step scrolls smoothly.
            holder.viewPager.setCurrentItem(next, next != 0);
            // Queues itself again, so play continues until pausePlay removes the message.
            sendEmptyMessageDelayed(0x1004, INTERVAL);
        }
    }
}
