/*
 * Drives a first launch of the splash screen against the server AppHost starts once for the class.
 * It checks that the guide has three pages and that the protocol checkbox enables the enter
 * button. It checks that the navigation config was saved while the guide was showing. Entering
 * must record one use, finish the splash and start the home activity. Each interaction is followed
 * by AppHost.settle, so pending work completes before the assertions read its results.
 */
package com.calvera.guide.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.calvera.AppHost;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.guide.R;
import com.calvera.home.ui.main.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; every request the activities make goes to this server.
        AppHost.startServer();
    }

    @Test
    public void firstStartShowsGuideAndEnteringLoadsConfigAndLeavesForHome() {
        // setup() takes the activity through create, start and resume, so the guide and its config
        // request have begun before settle drains them.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.settle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpGuide);
        assertEquals(3, pager.getAdapter().getCount());

        // the enter button waits for the protocol box
        assertFalse(activity.enterButton.isEnabled());
        // The enter button is enabled only when the protocol box is checked, so it is checked
        // before the click below.
        activity.protocolCheck.setChecked(true);
        assertTrue(activity.enterButton.isEnabled());

        // the config came from the backend stand-in while the guide was shown
        List<MainEntry> tabs = ConfigPrefs.getEntryList(activity, "navigation_bar_entry");
        assertFalse(tabs.isEmpty());

        activity.enterButton.performClick();
        AppHost.settle();
        // Read after settle so the click's bookkeeping has run; the single click must leave
        // exactly one recorded use.
        assertEquals(1, ConfigPrefs.getUseCount(activity));
        assertTrue(activity.isFinishing());
        // entering opened the home route, served by the home activity
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
