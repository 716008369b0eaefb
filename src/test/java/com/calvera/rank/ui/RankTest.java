/*
 * Drives the rankings flow through the app's router. It opens the rank main screen, taps the
 * category row showing 积分排行榜, and checks that each period page of the detail screen lists users in
 * that period's points order. Each screen is built from the intent the previous step started, and
 * show settles it through AppHost before its views are read. The week and month pages are read at
 * once, while the total page is read only after the pager moves to it and settles.
 */
package com.calvera.rank.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvera.AppHost;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.rank.R;
import com.fendarel.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rankings through the app as it joins itself: the route, the categories and the pages per period from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    /**
     * Runs once before any test of the class, so every test here posts to the same started server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Test
    public void theRankingPagesFollowThePeriod() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.rankMain));
        Activity main = show(shadowOf(app).getNextStartedActivity());
        RecyclerView categories = ((IRecyclerView) main.findViewById(R.id.rank_list_main)).getRecyclerView();
        View points = null;
        // Only the rows currently attached to the RecyclerView are scanned, and if several rows
        // match, the last one is kept.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (AppHost.texts(categories.getChildAt(i)).contains("积分排行榜")) {
                points = categories.getChildAt(i);
            }
        }
        assertNotNull(points);
        points.performClick();
        RankDetailActivity detail = (RankDetailActivity) show(shadowOf(main).getNextStartedActivity());

        // 赵敏 (mw1) earned 110 points in the last month, 30 of them this week; 张三 (u1) 10 this month and 510 in all
        List<String> week = AppHost.texts(detail.fragments.get(0).getView());
        List<String> month = AppHost.texts(detail.fragments.get(1).getView());
        // The whole text list is the failure message; this week 30 beats 10, so 赵敏's row must come
        // first.
        assertTrue(week.toString(), ahead(week, "30积分", "10积分"));
        assertTrue(month.toString(), ahead(month, "110积分", "10积分"));
        detail.viewPager.setCurrentItem(2);
        AppHost.settle();
        List<String> total = AppHost.texts(detail.fragments.get(2).getView());
        // In all, 510 beats 110, so the order flips and 张三 comes before 赵敏.
        assertTrue(total.toString(), ahead(total, "510积分", "110积分"));
    }

    /**
     * True only if first occurs and its first index is below that of second; a missing second
     * gives -1 and so false, and a missing first is false too.
     */
    private static boolean ahead(List<String> rows, String first, String second) {
        return rows.indexOf(first) >= 0 && rows.indexOf(first) < rows.indexOf(second);
    }

    private Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }
}
