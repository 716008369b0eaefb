package com.calvera;

import android.text.TextUtils;

import com.fendarel.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: `mvn -q test -Dtest=StartApp [-Dopen=<router uri>]`. Starts the backend
 * stand-in, starts the launcher activity under Robolectric and each activity the app asks for,
 * and prints each shown screen's class and texts; -Dopen opens a route afterwards, as a deep link
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Test
    public void start() {
        AppHost.launch();
        String open = System.getProperty("open");
        if (!TextUtils.isEmpty(open)) {
            System.out.println("== open " + open + ": " + RouterUtils.getInstance().openUri(open));
            AppHost.followStarted();
        }
    }
}
