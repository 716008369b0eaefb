/*
 * Robolectric tests of the city picker. The first test opens it from the home title for a result
 * and picks a city. It then checks that the city is saved in ConfigPrefs, is sent as the current
 * city id in PostEngine's request head once home gets the result, and is listed as recent on the
 * next visit. The second test opens the picker in area mode, finds a city by pinyin, and picks one
 * of that city's areas as loaded from the server. The "location" system property supplies the
 * device position and is cleared in finally.
 */
package com.calvera.user.ui.location;

import android.app.Activity;
import android.content.Intent;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.home.ui.main.HomeActivity;
import com.calvera.user.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.calvera.user.ui.Places.app;
import static com.calvera.user.ui.Places.open;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.tap;
import static com.calvera.user.ui.Places.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrentCityActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        com.calvera.user.ui.Places.freshApp();
    }

    @Test
    public void aCityChosenFromHomeIsSavedAndSentWithLaterRequests() {
        // the device is in Beijing: home locates it, the city screen offers it as the located city
        System.setProperty("location", "39.9087,116.3975,131,北京市东城区");
        try {
            HomeActivity home = open(HomeActivity.class, RouterPaths.homeMain, null);
            home.findViewById(R.id.tv_title_left).performClick();
            // The home title's left button starts the picker for a result. Its intent is kept both
            // for returning the result and for the second visit.
            ShadowActivity.IntentForResult change = shadowOf(home).getNextStartedActivityForResult();
            CurrentCityActivity cities = show(CurrentCityActivity.class, change.intent);
            // The located city shown here follows from the location property set above.
            assertEquals("北京市", ((android.widget.TextView) cities.findViewById(R.id.tv_location_city)).getText().toString());

            tap(cities, "上海市");
            assertTrue(cities.isFinishing());
            // Tapping a city saves it straight away, before home receives any result.
            assertEquals("c3101", ConfigPrefs.getCity(app()).getId());

            // The request head is checked only after home has received the result and settled.
            shadowOf(home).receiveResult(change.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
            AppHost.settle();
            assertEquals("c3101", PostEngine.getRequestHead().getCurrentCityId());

            // the next visit lists it among the recent cities
            CurrentCityActivity again = show(CurrentCityActivity.class, change.intent);
            List<String> shown = texts(again);
            assertTrue(shown.toString(), shown.contains("最近访问"));
        } finally {
            System.clearProperty("location");
        }
    }

    @Test
    public void theAreasOfTheChosenCityComeFromTheServer() {
        // This extra, keyed by the change route with the select-area route as its value, makes a
        // picked city open the area screen rather than return.
        Intent intent = new Intent().putExtra(RouterPaths.userLocationChange, RouterPaths.userLocationSelectArea);
        CurrentCityActivity cities = open(CurrentCityActivity.class, RouterPaths.userLocationChange, intent);
        // a city is found by its pinyin too
        cities.keywordsEditText.setText("zhengzhou");
        AppHost.settle();
        // The one-second idle of the main looper, between two settles, gives the search any delay
        // it needs after the text change.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        AppHost.settle();
        tap(cities.findViewById(R.id.list_city_search), "郑州市");

        SelectAreaActivity areas = show(SelectAreaActivity.class, shadowOf(app()).getNextStartedActivity());
        List<String> shown = texts(areas);
        // Only the areas of 郑州市 are listed; 东城区 belongs to Beijing.
        assertTrue(shown.toString(), shown.contains("郑州市") && shown.contains("金水区"));
        assertFalse(shown.contains("东城区"));

        tap(areas, "金水区");
        assertTrue(areas.isFinishing());
        // The picked area comes back as JSON under "area_data": a410105 for 金水区.
        Area area = JsonUtils.fromJson(shadowOf(areas).getResultIntent().getStringExtra("area_data"), Area.class);
        assertEquals("a410105", area.getId());
    }
}
