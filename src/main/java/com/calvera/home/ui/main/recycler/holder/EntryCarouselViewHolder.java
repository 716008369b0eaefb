/*
 * Shows hospitals as a looping, auto-advancing image carousel with a row of dots and a name
 * overlay. refresh builds the pages with a copy of the last hospital in front and a copy of the
 * first at the end, so the real pages sit at positions 1 to N. selectPage maps a copy back to its
 * real page, and the pager jumps there without animation once it is idle. A Handler tick advances
 * currentPage every interval milliseconds while playing is true. A user drag pauses the ticks, and
 * they resume when the drag ends. currentPage is shared by the tick, the page listener and
 * selectPage.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.content.res.Resources;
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
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.home.R;
import com.calvera.home.ui.main.adapter.ViewPagerAdapter;
import com.calvera.home.ui.main.recycler.item.EntryGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 首页轮播图holder
 */


public class EntryCarouselViewHolder extends EntryBaseViewHolder {

    private LinearLayout dotContainer;

    private ViewPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    /**
     * One dot per hospital. Dot i belongs to pager position i + 1.
     */
    private List<View> dots;

    /**
     * Holds N + 2 views once refresh has pages. Its initializer runs only after initViews, so the
     * adapter is created while this field is still null.
     */
    private List<View> pageViews = new ArrayList<>();

    private List<Hospital> hospitals;

    /**
     * Read on each tick. pausePlay clears it, so a tick already being handled stops the chain.
     */
    private boolean playing = true;

    /**
     * The pager position of the current real page, from 1 to N. 1 is the first hospital.
     */
    private int currentPage = 1;

    private LinearLayout hospitalPage;//用于设置渐变

    private TextView hospitalName;

    /**
     * A static class holding only a weak reference, so messages still queued do not keep the
     * holder reachable.
     */
    private CarouselHandler handler = new CarouselHandler(this);
    //自动轮播间隔
    private int interval = 3000;

    public EntryCarouselViewHolder(View convertView, Context context) {
        super(convertView, context);
    }


    @Override
    public void bindItem(EntryGroup item) {
        // The row data is cast unchecked to a hospital list.
        List<Hospital> hospitals = (List<Hospital>) item.getData();
        // Pausing first stops a queued tick from advancing over the old list while the new one is
        // set.
        pausePlay();
        if (hospitals == null || hospitals.size() == 0) {
            this.hospitals = new ArrayList<>();
        } else {
            this.hospitals = hospitals;
        }
        refresh();
    }

    @Override
    protected void initViews(View convertView) {
        viewPager = findView(R.id.vp_home_horizontal);
        hospitalPage = findView(R.id.bg_home_hos_page);
        hospitalName = findView(R.id.tv_home_hospital_name);
        dotContainer = findView(R.id.llayout_home_dot_container);
        //设置渐变
        hospitalPage.getBackground().setAlpha(153);//透明度设置为60%

        // Used when the resource is missing or not a number. Height is screenWidth / ratio, for
        // example 1000 / 1.67 gives 598 px after truncation.
        float scaleRatio = 1.67f;//默认值比例
        try {
            scaleRatio = Float.parseFloat(context.getResources().getString(R.string.carousel_scale_ratio));
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
        }
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppGlobals.screenWidth / scaleRatio));//设置轮播图片高度
        viewPager.setLayoutParams(param);
        // pageViews is still null here, so the adapter starts from its own empty list. The real
        // pages arrive later through setItems in populate.
        pagerAdapter = new ViewPagerAdapter(context, pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Only a user drag pauses autoplay, and it resumes when that drag ends. Programmatic
        // scrolls never set dragging, so they never restart play.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 只有手动切换时才记录页面切换   页面变化时候state的变化顺序：1(直接) 或 1，2，0
            private boolean dragging = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Also fires for setCurrentItem calls from the timer, so mapping a copy page to its
                // real page happens here.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // The mapped jump waits for idle, so an animated move onto a copy page
                    // finishes before the pager snaps to the real page.
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 静止后再从占位页跳到真实页面
                        scrollToPage(currentPage, false);
                        if (dragging) {
                            dragging = false;
                            startPlay();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        dragging = true;
                        pausePlay();
                        break;
                    // Play resumes as soon as the finger lifts. Clearing dragging here keeps the
                    // following idle state from starting it a second time.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (dragging) {
                            dragging = false;
                            startPlay();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected final void refresh() {
        // With no hospitals, the pager and dots are emptied and autoplay is not started.
        if (this.hospitals == null || this.hospitals.size() == 0) {
            this.dots = new ArrayList<>();
            this.pageViews = new ArrayList<>();
            populate(pageViews, this.dots);
            return;
        }
        //为ViewPager准备的界面集合
        this.pageViews = createPageViews(this.hospitals);
        //为小圆点准备的View集合
        this.dots = createDots(this.hospitals);
        // Reset so that a new list always starts on its first real page.
        currentPage = 1;
        populate(pageViews, this.dots);
        // populate has already called startPlay. startPlay removes any pending tick before
        // posting, so calling it again still leaves one tick queued.
        startPlay();
    }

    /**
     * 渲染界面元素
     *
     * @param newPageViews 界面集合
     */
    private void populate(List<View> newPageViews, List<View> newDots) {
        // The name is cleared here, and selectPage sets it again when there are pages.
        hospitalName.setText("");
        dotContainer.removeAllViews();
        if (newPageViews == null || newPageViews.size() == 0) {
            pagerAdapter.setItems(new ArrayList<View>());
            return;
        }

        for (int i = 0; i < newDots.size(); i++) {
            // A dot still held by another parent is detached first. Note that the whole old parent
            // is emptied, not only this dot.
            if (newDots.get(i).getParent() != null) {
                ((ViewGroup) newDots.get(i).getParent()).removeAllViews();
            }
            dotContainer.addView(newDots.get(i));
        }

        // Through the adapter's POSITION_NONE, this rebuilds every page from the new list.
        pagerAdapter.setItems(newPageViews);

        // Position 1 equals the mapped page, so this also places the pager on page 1 without
        // animation, and it marks the first dot and name.
        selectPage(1);
        startPlay();
    }

    /**
     * 分页
     *
     * @param pageHospitals 传入的集合
     * @return 返回分页后的View List
     */
    private List<View> createPageViews(List<Hospital> pageHospitals) {
        // An empty list gives null. refresh checks for that case before calling here.
        if (pageHospitals == null || pageHospitals.size() == 0) {
            return null;
        }
        // For hospitals A, B and C the result is C, A, B, C, A. A single hospital A gives A, A, A.
        List<View> result = new ArrayList<>();
        //在开头放一个末尾的view
        result.add(createPageView(pageHospitals.get(pageHospitals.size() - 1)));
        for (int i = 0; i < pageHospitals.size(); i++) {
            result.add(createPageView(pageHospitals.get(i)));
        }
        //在末尾放一个开头的View
        result.add(createPageView(pageHospitals.get(0)));
        return result;
    }

    /**
     * 添加小圆点
     *
     * @param dotHospitals 传入的集合
     * @return 返回点集合
     */
    private List<View> createDots(List<Hospital> dotHospitals) {
        List<View> dotViews = null;
        if (dotHospitals == null || dotHospitals.size() == 0) {
            return null;
        }

        dotViews = new ArrayList<>();
        for (int i = 0; i < dotHospitals.size(); i++) {
            // The size is 5 dp on each side with 5 dp margins. With density 2, that is a 10 px dot
            // with 10 px on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (5 * AppGlobals.density), (int) (5 * AppGlobals.density));
            lp.leftMargin = (int) (5 * AppGlobals.density);
            lp.rightMargin = (int) (5 * AppGlobals.density);
            View dot = new View(context);
            dot.setLayoutParams(lp);
            // The selector shows the selected state, which selectPage sets on one dot at a time.
            dot.setBackgroundResource(R.drawable.home_bg_splash_dot_selector);
            dotViews.add(dot);
        }
        return dotViews;
    }

    /**
     * 创建单个轮播页面
     *
     * @param hospital 医院数据
     * @return 返回View
     */
    private View createPageView(Hospital hospital) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView banner = new ImageView(context);
        banner.setLayoutParams(lp);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //图片url
        String url = null;
        try {
            // A failure anywhere in this chain, such as a missing image list or key, leaves url
            // null and shows the stub image.
            url = hospital.getImages().get(0).getSpecImageMap().get("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance();
            ImageLoader.displayImage(url, banner);
        } else {
            banner.setImageResource(R.drawable.ic_default_image_stub);
        }
        // ViewPagerAdapter reads this tag on a tap to open the hospital's detail.
        banner.setTag(hospital);

        return banner;
    }

    /**
     * 选中页面，首尾的占位页换成对应的真实页面
     *
     * @param position 页面位置
     */
    public void selectPage(int position) {
        // With N = 3 the pager has 5 pages. Position 4, the copy of A, maps to 1 and position 0,
        // the copy of C, maps to 3. The jump is made without animation once the pager is idle, so
        // the copy is never seen to switch.
        if (position == this.pageViews.size() - 1) {
            this.currentPage = 1;
        } else if (position == 0) {
            this.currentPage = this.pageViews.size() - 2;
        } else {
            this.currentPage = position;
        }
        // Only a real position matches here. The jump from a copy page is left to the idle state
        // in the page listener.
        if (position == this.currentPage) {
            scrollToPage(this.currentPage, false);
        }

        //小圆点选中与非选中状态切换
        for (int i = 0; i < this.dots.size(); i++) {
            // currentPage is 1-based and dots are 0-based, so page 1 lights dot 0.
            if (i == this.currentPage - 1) {
                this.dots.get(i).setSelected(true);
            } else {
                this.dots.get(i).setSelected(false);
            }
        }

        //设置医院名称
        if (hospitals.size() > this.currentPage - 1)
            setHospitalName(hospitals.get(this.currentPage - 1).getName());
    }

    /**
     * 定时器
     */
    private static final class CarouselHandler extends Handler {
        private final WeakReference<EntryCarouselViewHolder> holderRef;

        public CarouselHandler(EntryCarouselViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(final Message msg) {
            final EntryCarouselViewHolder holder = holderRef.get();
            if (holder == null)
                return;
            switch (msg.what) {
                // The tick reposts itself, so one message keeps the carousel running until
                // pausePlay removes it.
                case 0x1003:
                    try {
                        // Returning without reposting ends the chain.
                        if (!holder.playing) {
                            return;
                        }
                        // The next tick is queued before advancing, so it stays scheduled even if
                        // the steps below throw into the catch.
                        sendEmptyMessageDelayed(0x1003, holder.interval);
                        // With N = 3 on page 3, this moves to 4, the copy of A, with animation.
                        // The listener maps that to 1, and the idle state snaps the pager there.
                        holder.currentPage = holder.currentPage + 1;
                        holder.scrollToPage(holder.currentPage, true);
                        //设置医院名称
                        if (holder.hospitals.size() > 0)
                            holder.setHospitalName(holder.hospitals.get(holder.currentPage - 1).getName());
                    } catch (Exception ex) {
                        ex.getStackTrace();
                    }
                default:
                    break;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////对外接口////////////////////////////////////////////////////////////////////////////////

    /**
     * 暂停轮播
     */
    public final void pausePlay() {
        playing = false;
        // This also drops a tick that is already queued, not only future ones.
        handler.removeMessages(0x1003);
    }

    /**
     * 开始自动轮播
     */
    public final void startPlay() {
        // Without pages there is nothing to advance, so playing stays as it was.
        if (this.pageViews != null && this.pageViews.size() > 0) {
            playing = true;
            handler.removeMessages(0x1003);
            handler.sendEmptyMessageDelayed(0x1003, interval);
        }
    }

    /**
     * 设置医院名称
     */
    public final void setHospitalName(String name) {
        hospitalName.setText(name);
    }

    /**
     * 滚到第pageId个页面
     *
     * @param pageId
     * @param useDefaultAnim true:有翻页动画; false:无翻页动画
     */
    public final void scrollToPage(int pageId, boolean useDefaultAnim) {
        // A page id at or past the page count is ignored. For example, 5 with 5 pages does
        // nothing.
        if (pagerAdapter != null && pagerAdapter.getCount() > pageId) {
            viewPager.setCurrentItem(pageId, useDefaultAnim);
        }
    }

}
