/*
 * Checks the three outcomes of RouterUtils.openUri. A registered route starts its activity, with
 * query parameters as string extras. An https address goes to an ACTION_VIEW intent. An unknown
 * path returns false and starts nothing.
 */
package com.fendarel;

import android.content.Intent;

import com.calvera.baseresource.RouterPaths;
import com.calvera.guide.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterUtilsTest {

    /**
     * Takes the oldest start still queued, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void routeStartsItsActivityWithQueryParametersAsExtras() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.guideMain + "?from=router&id=7"));

        Intent started = nextStarted();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("router", started.getStringExtra("from"));
        // Query values arrive as strings, so id=7 is read back as "7".
        assertEquals("7", started.getStringExtra("id"));
    }

    @Test
    public void webAddressGoesToViewIntent() {
        assertTrue(RouterUtils.getInstance().openUri("https://www.example.org/page"));

        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.example.org/page", started.getDataString());
    }

    @Test
    public void unknownRouteIsRefused() {
        assertFalse(RouterUtils.getInstance().openUri("nowhere/at/all"));
        // Null proves that the refused route started no activity.
        assertNull(nextStarted());
    }
}
