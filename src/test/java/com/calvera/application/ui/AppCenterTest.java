/*
 * Opens the app centre through its router route and checks that an application from the backend is
 * listed. It then finds the item whose id is "app2", deletes any earlier copy of its download
 * file, clicks that row's install view, and polls until the file exists and is not empty. Polling
 * runs at most 50 rounds of 100 ms plus a settle each round.
 */
package com.calvera.application.ui;

import android.app.Activity;
import android.widget.ListView;

import com.calvera.AppHost;
import com.calvera.application.R;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The app centre from its route: the stand-in's applications are listed and one is downloaded through DownloadManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        AppHost.settle();
    }

    @Test
    public void listsApplicationsAndDownloadsOne() throws Exception {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.applicationMain));
        // followStarted returns the last activity started, which the cast below requires to be
        // AppCenterActivity.
        Activity center = AppHost.followStarted();
        List<String> texts = AppHost.texts(center.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("健康随访"));

        AppCenterActivity activity = (AppCenterActivity) center;
        // position stays -1 when no item has id "app2"; if the id repeats, the last match wins.
        int position = -1;
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if ("app2".equals(activity.adapter.getItem(i).getId())) {
                position = i;
            }
        }
        File target = activity.adapter.getDownloadFile(position);
        // Removes a file left by an earlier run, so the exists and length check below can only
        // pass through this click.
        target.delete();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.down_app_center_container)).getRefreshableView();
        // The row view is built from the adapter against the real list, and its install view is
        // clicked as a user would.
        activity.adapter.getView(position, null, list).findViewById(R.id.down_tv_center_install).performClick();
        for (int i = 0; i < 50 && !(target.exists() && target.length() > 0); i++) {
            Thread.sleep(100);
            AppHost.settle();
        }
        assertTrue(target.getPath(), target.exists() && target.length() > 0);
    }
}
