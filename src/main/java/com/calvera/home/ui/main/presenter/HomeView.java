/*
 * Declares what the home screen's view must do on top of HelperView: render entry rows, the banner
 * carousel and news rows, show the city and messages, and scroll to an entry.
 */
package com.calvera.home.ui.main.presenter;

import android.view.View;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.helper.HelperView;
import com.calvera.home.ui.main.recycler.item.BannerItem;

import java.util.List;

/**
 * 首页视图
 */
public interface HomeView extends HelperView {

    /**
     * 显示入口
     */
    void showEntries(View contentView, List<MainEntry> entries);

    /**
     * 显示推荐医院轮播
     */
    void setHospitalItems(List<BannerItem> bannerItems);

    /**
     * 更新新闻行，空列表删除该行
     */
    void updateNewsRow(List<View> newsViews, int position);

    /**
     * 显示当前城市
     */
    void setCityName(String cityName);

    /**
     * 滚动到入口位置
     */
    void scrollToEntry(int entryPosition);

    /**
     * Shows a text message; how it is shown is left to the implementation.
     */
    void showMessage(String message);
}
