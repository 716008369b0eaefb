/*
 * Drives the news list screen, opened through the router, to show that a BaseDataPageFragment
 * loads its next page when scrolled to the end and stops once the last page has come. The config
 * is loaded first, and the intent the route started is replayed into a real activity. The fragment
 * is then found among that activity's fragments so its adapter and list view can be checked
 * directly.
 */
package com.calvera.baseresource.base.fragment;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baseresource.RouterPaths;
import com.calvera.news.ui.NewsListActivity;
import com.fendarel.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseDataPageFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * Scrolls to the last adapter position and lets the main looper run for 100 ms so the list's
     * end-of-list handling fires, then settles any request it started. An empty adapter would make
     * the position -1.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        AppHost.settle();
    }

    @Test
    public void listLoadsTheNextPageAtTheEndUntilTheLastPage() {
        Application app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app);
        AppHost.settle();
        RouterUtils.getInstance().openUri(RouterPaths.newsList);
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // The loop keeps the last matching fragment; if none matches, list stays null and the
        // first assertion throws.
        BaseDataPageFragment<?> list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseDataPageFragment) {
                list = (BaseDataPageFragment<?>) fragment;
            }
        }

        // the stand-in holds 11 news (and a notice): a page of 10, then the last one
        assertEquals(10, list.adapter.getItemCount());
        // Scrolling to item 10 of 10 fetches page 2, which brings the total to 11 and leaves the
        // list reporting no more pages.
        scrollToEnd(list.recyclerView.getRecyclerView());
        assertEquals(11, list.adapter.getItemCount());
        assertFalse(list.recyclerView.hasMore());
        // A second scroll at the end must not load again, so the count stays at 11.
        scrollToEnd(list.recyclerView.getRecyclerView());
        assertEquals(11, list.adapter.getItemCount());
    }
}
