/*
 * Robolectric tests for picking and showing hospitals. The area and unit pickers take JSON extras
 * and return their choice as JSON in the result intent, under "area_data" or "hospital_data",
 * which the tests parse with JsonUtils. In one test the area picker's result intent is copied
 * straight into the hospital picker's intent. Other tests check the navigation popup on the
 * hospital detail and the map screen. The map's position is supplied through the "location" system
 * property, which a finally block clears so it does not carry into other tests.
 */
package com.calvera.user.ui.hospital;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calvera.AppHost;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.view.popup.ImageGridPopupWindow;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.user.R;
import com.calvera.user.ui.Places;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calvera.user.ui.Places.app;
import static com.calvera.user.ui.Places.clickTitleRight;
import static com.calvera.user.ui.Places.open;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.tap;
import static com.calvera.user.ui.Places.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HospitalTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        Places.freshApp();
    }

    @Test
    public void theHospitalsOfAnAreaPickedInTheAreaColumns() {
        // The province goes in as a hand-written JSON string and the city as Places.BEIJING; the
        // area list is built from these two.
        Intent extras = new Intent().putExtra("PROVINCE_KEY", "{\"id\":\"p11\",\"name\":\"北京市\"}")
                .putExtra("city_data", Places.BEIJING);
        DoctorCityActivity areas = open(DoctorCityActivity.class, RouterPaths.userHospitalCity, extras);
        ListView areaList = areas.findViewById(R.id.list_area);
        // The chosen city has three areas in this data.
        assertEquals(3, areaList.getAdapter().getCount());
        tap(areaList, "朝阳区");
        clickTitleRight(areas);
        // Tapping an area and then the title's right button sets the result. Here 朝阳区 comes back
        // as JSON with id a110105.
        Intent picked = shadowOf(areas).getResultIntent();
        assertEquals("a110105", JsonUtils.fromJson(picked.getStringExtra("area_data"), Area.class).getId());

        // Copying the result intent hands the hospital screen the chosen area. It then lists only
        // that area's hospitals, plus the 所有单位 entry; 北京协和医院 is in another area and does not
        // appear.
        DoctorHospitalActivity hospitals = open(DoctorHospitalActivity.class, RouterPaths.userHospitalDoctor, new Intent(picked));
        List<String> shown = texts(hospitals);
        assertTrue(shown.toString(), shown.contains("所有单位") && shown.contains("北京朝阳医院"));
        assertFalse(shown.contains("北京协和医院"));
        tap(hospitals, "北京朝阳医院");
        clickTitleRight(hospitals);
        Hospital hospital = JsonUtils.fromJson(shadowOf(hospitals).getResultIntent().getStringExtra("hospital_data"), Hospital.class);
        assertEquals("h2", hospital.getId());
    }

    @Test
    public void aUnitIsPickedByAreaOrTypedButNotLeftEmpty() {
        // The search groups units by the areas of the current city, so a city must be chosen
        // first.
        Places.chooseBeijing();
        HospitalSearchActivity search = show(HospitalSearchActivity.class, new Intent(app(), HospitalSearchActivity.class));
        List<String> shown = texts(search);
        // grouped by the city's areas; the first area is open
        assertTrue(shown.toString(), shown.contains("东城区 (1)") && shown.contains("朝阳区 (1)") && shown.contains("北京协和医院"));
        assertFalse(shown.contains("北京朝阳医院"));

        // With no name typed and nothing picked, submit only shows a toast and the screen stays
        // open.
        search.findViewById(R.id.tv_hospital_submit).performClick();
        assertEquals("请输入您所在的单位名称!", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        tap(search, "朝阳区 (1)");
        tap(search, "北京朝阳医院");
        // Tapping a unit in the list finishes the screen at once, without a submit.
        assertTrue(search.isFinishing());
        assertEquals("h2", JsonUtils.fromJson(shadowOf(search).getResultIntent().getStringExtra("hospital_data"), Hospital.class).getId());

        // a typed name that is no known unit is taken as it is
        HospitalSearchActivity typed = show(HospitalSearchActivity.class, new Intent(app(), HospitalSearchActivity.class));
        ((EditText) typed.findViewById(R.id.edt_hospital_name)).setText("城东社区诊所");
        typed.findViewById(R.id.tv_hospital_submit).performClick();
        AppHost.settle();
        // A free-typed name comes back as a Hospital that carries the name and a null id.
        Hospital hospital = JsonUtils.fromJson(shadowOf(typed).getResultIntent().getStringExtra("hospital_data"), Hospital.class);
        assertEquals("城东社区诊所", hospital.getName());
        assertNull(hospital.getId());
    }

    @Test
    public void theDetailShowsTheHospitalAndItsDoctors() {
        HospitalDetailActivity detail = open(HospitalDetailActivity.class, RouterPaths.userHospitalDetail + "?hospital_id=h1", null);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("北京协和医院") && shown.contains("三级甲等") && shown.contains("东城区帅府园1号"));
        assertTrue(shown.toString(), shown.contains("李明"));

        // navigation offers the map apps
        detail.findViewById(R.id.ivLocation).performClick();
        AppHost.settle();
        // The map apps are offered in the application's latest popup, whose content is an
        // IRecyclerView; the first item of its adapter is checked by title.
        PopupWindow maps = shadowOf(app()).getLatestPopupWindow();
        assertTrue(maps.isShowing());
        IAdapter<?> apps = (IAdapter<?>) ((IRecyclerView) maps.getContentView()).getAdapter();
        assertEquals("百度地图", ((ImageGridPopupWindow.ImageItem) apps.getItem(0)).getTitle());
    }

    @Test
    public void theMapMarksTheCityHospitalsWithTheirDistance() {
        Places.chooseBeijing();
        // The location is given as one comma-separated string in this property and is read when
        // the map screen opens; the finally block clears it even if an assertion fails.
        System.setProperty("location", "39.9087,116.3975,131,北京市东城区");
        try {
            HospitalMapActivity map = open(HospitalMapActivity.class, RouterPaths.userHospitalSearchMap, null);
            // Opening the map shows the city's hospitals in a popup, headed by their count.
            PopupWindow list = shadowOf(app()).getLatestPopupWindow();
            List<String> shown = AppHost.texts(list.getContentView());
            assertTrue(shown.toString(), shown.contains("共2家医院"));
            // Each hospital's distance is the second text after its name. For example, if 北京协和医院
            // is at index i, then 1.8千米 must be at i + 2.
            assertEquals(shown.indexOf("北京协和医院") + 2, shown.indexOf("1.8千米"));
            assertEquals(shown.indexOf("北京朝阳医院") + 2, shown.indexOf("5.3千米"));

            // a tap on a hospital's marker shows that hospital alone
            MapView mapView = map.findViewById(R.id.bdMapView);
            // The marker's map position is converted to screen pixels through the map's projection
            // so the touch lands on it. A DOWN and an UP at that point, 50 ms apart, make a tap.
            Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(39.9125, 116.4177));
            long now = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
            AppHost.settle();
            shown = AppHost.texts(shadowOf(app()).getLatestPopupWindow().getContentView());
            assertTrue(shown.toString(), shown.contains("北京协和医院") && shown.contains("1.8千米"));
            assertFalse(shown.toString(), shown.contains("北京朝阳医院"));

            // the search bar finds hospitals by name
            map.findViewById(R.id.ll_map_search).performClick();
            // The search bar starts the shared SearchActivity, which is built from that started
            // intent. The title's right button then submits the keyword and starts the result
            // list.
            SearchActivity search = show(SearchActivity.class, shadowOf(app()).getNextStartedActivity());
            search.keywordsEditText.setText("朝阳");
            clickTitleRight(search);
            HospitalListActivity found = show(HospitalListActivity.class, shadowOf(app()).getNextStartedActivity());
            shown = texts(found);
            assertTrue(shown.toString(), shown.contains("北京朝阳医院") && !shown.contains("北京协和医院"));
            tap(found, "北京朝阳医院");
            // Tapping a result starts the detail screen with the hospital id as an extra: h2 for
            // 北京朝阳医院.
            Intent detail = shadowOf(app()).getNextStartedActivity();
            assertEquals(HospitalDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("h2", detail.getStringExtra("hospital_id"));
        } finally {
            System.clearProperty("location");
        }
    }
}
