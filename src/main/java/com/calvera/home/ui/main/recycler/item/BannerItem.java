/*
 * A serializable data holder for one carousel banner: image URL, title, router URI and an Intent.
 * ViewPagerAdapter reads routerUri from a view tag of this type.
 */
package com.calvera.home.ui.main.recycler.item;

import android.content.Intent;

import java.io.Serializable;

/**
 * @desc 首页轮播图item
 */

public final class BannerItem implements Serializable {

    private String imgUrl;

    private String title;

    /**
     * Opened on a tap by ViewPagerAdapter. A null or empty value makes the tap do nothing.
     */
    private String routerUri;//路由地址

    private Intent dataIntent;//传参从哪里来

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRouterUri() {
        return routerUri;
    }

    public void setRouterUri(String routerUri) {
        this.routerUri = routerUri;
    }

    public Intent getDataIntent() {
        return dataIntent;
    }

    public void setDataIntent(Intent dataIntent) {
        this.dataIntent = dataIntent;
    }
}
