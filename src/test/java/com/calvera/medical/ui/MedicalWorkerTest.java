/*
 * Walks from the office search screen to the worker list and then to a worker's detail. Each
 * screen is built by Robolectric from the intent the previous screen started, as recorded on the
 * shadow application. The common config is loaded before each test, and settle runs after each
 * screen setup so its data has loaded before the screen is read.
 */
package com.calvera.medical.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baseresource.RouterPaths;
import com.calvera.medical.R;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medical workers: office search, the list and a worker's detail page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalWorkerTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        // the splash screen loads the common config (the API address) before any other screen opens
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        AppHost.settle();
    }

    @Test
    public void workerListOpensTheWorkersDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the route records the search screen's intent, which is then built and set up as
        // the activity.
        RouterUtils.getInstance().openUri(RouterPaths.medicalSearch);
        MedicalWorkerSearchActivity search = Robolectric.buildActivity(MedicalWorkerSearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // 热门科室 (all offices) comes first, with 全部 as its only child
        ListView children = (ListView) search.findViewById(R.id.list_office_child);
        // Clicking position 0 of the office child list, with no row view, selects the first office
        // child and starts the worker list.
        children.performItemClick(null, 0, 0);

        MedicalWorkerListActivity list = Robolectric.buildActivity(MedicalWorkerListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // Exactly two workers are expected for that office, and the first is checked by name to
        // pin down the list's order.
        assertEquals(2, list.adapter.getCount());
        assertEquals("赵敏", list.adapter.getItem(0).getBaseInfo().getName());
        // Clicking row 0 starts the detail screen, whose intent must carry the first worker's id
        // mw1.
        list.listView.performItemClick(null, 0, 0);

        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("mw1", detailIntent.getStringExtra("medical_worker_id"));
        MedicalWorkerDetailActivity detail = Robolectric.buildActivity(MedicalWorkerDetailActivity.class, detailIntent).setup().get();
        AppHost.settle();
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        // The detail window has to show the worker's hospital, title and duty, which shows the
        // worker's record loaded.
        assertTrue(shown.toString(), shown.contains("郑州大学第一附属医院") && shown.contains("主管护师") && shown.contains("护士长"));
        // not a director: no consultation
        assertEquals(View.GONE, detail.consultText.getVisibility());
    }
}
