/*
 * Application subclass that keeps one static reference to itself, copies screen metrics into
 * AppGlobals when the process starts, and holds app-wide state: a list of activities, a location,
 * a red-point flag and an H5 payment flag. getInstance returns null, and the AppGlobals metric
 * fields are unset, until onCreate has run. Activities enter the list only through addActivity and
 * leave it only through exit, which finishes them all and empties the list.
 */
package com.calvera.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.calvera.baselibrary.store.AppGlobals;

import java.util.ArrayList;
import java.util.List;

public class BaseApplicationLib extends Application {

    private static final String TAG = BaseApplicationLib.class.getSimpleName();

    /**
     * Set in onCreate, so it is null until the framework has created the application.
     */
    private static BaseApplicationLib instance = null;

    public boolean isDebug = true;

    /**
     * h5支付
     */
    public boolean h5Pay = false;

    /**
     * 所有的Activity
     */
    protected List<Activity> activities = new ArrayList<Activity>();

    private boolean redPoint;
    /**
     * Held only in memory and replaced through setLocation; null until something sets it.
     */
    private BDLocation location;

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public boolean isRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so code run from the later steps can already reach the application
        // through getInstance.
        instance = this;

        //注册监听每个activity的生命周期
        registerActivityLifecycle();

        AppGlobals.displayMetrics = getResources().getDisplayMetrics();
        // densityDpi is an int, so this division drops any fraction: 480 gives 3 and 420 gives 2.
        // xdpi and ydpi are floats and keep the fraction, so an xdpi of 320.0 gives 2.0.
        AppGlobals.scaledDensity = AppGlobals.displayMetrics.densityDpi / 160;
        AppGlobals.xDpi = AppGlobals.displayMetrics.xdpi / 160;
        AppGlobals.yDpi = AppGlobals.displayMetrics.ydpi / 160;
        AppGlobals.density = AppGlobals.displayMetrics.density;
        AppGlobals.screenHeight = AppGlobals.displayMetrics.heightPixels;
        AppGlobals.screenWidth = AppGlobals.displayMetrics.widthPixels;

        // Recomputed on every onCreate. The five listed package names set h5Pay to false, and any
        // other package name sets it to true, overriding the field's default.
        if (TextUtils.equals(getPackageName(), "com.calvera")
                || TextUtils.equals(getPackageName(), "com.calvera.xinxiang")
                || TextUtils.equals(getPackageName(), "com.calvera.yancheng")
                || TextUtils.equals(getPackageName(), "com.calvera.jshl")
                || TextUtils.equals(getPackageName(), "com.calvera.yangzhou")) {
            h5Pay = false;
        } else {
            h5Pay = true;
        }
    }

    public static BaseApplicationLib getInstance() {
        return instance;
    }

    /**
     * Null is ignored. The same activity added twice appears twice, and nothing in this class
     * removes an activity when it is destroyed.
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this application's
     * list.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * 退出应用,该方法不做任何释放内存的操作
     */
    public void exit() {
        // Activities that are already finishing are skipped so finish is not called on them again.
        // The list is emptied afterwards in one step.
        for (int i = 0; i < activities.size(); i++) {
            if (!activities.get(i).isFinishing()) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 用于跟踪每个页面的生命周期
     */
    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
