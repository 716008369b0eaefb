/*
 * Drives the volunteer-activity screens under Robolectric against the backend that AppHost starts.
 * setUp loads the common config and stores user u1 as the logged-in doctor. The test opens the
 * list by route, searches by keyword, opens a detail by route with a query, praises it, and reads
 * the stored record back from the backend. The private show starts one activity without following
 * the activities it starts, and fails the test when the class cannot be loaded.
 */
package com.calvera.activity.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.activity.ActivityApi;
import com.calvera.activity.R;
import com.calvera.activity.model.entity.VolunteerActivity;
import com.calvera.activity.model.qo.VolunteerActivityQO;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.user.ui.Places;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Volunteer activities through the app as it joins itself: list, search and praise against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveTest {

    private Application app;

    /**
     * Collects each PostEngine answer. keep.result is set to null before every request, so a
     * request that gets no answer fails with a NullPointerException instead of reading the
     * previous answer.
     */
    private final Places.Answer keep = new Places.Answer();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * Static preference caches from an earlier test are dropped before anything is read, so the
     * user saved below is the only one in play.
     */
    @Before
    public void setUp() {
        UserPrefs.preferences = null;
        ConfigPrefs.preferences = null;
        DeviceIdUtils.sharedPreferences = null;
        app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app, keep);
        // PostEngine answers on RxJava schedulers, so keep.result is filled only after settle.
        AppHost.settle();
        // The config request must answer with code "0" before the login query is sent.
        assertEquals("0", keep.result.getCode());
        BaseQO<String> qo = new BaseQO<>();
        qo.setId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        keep.result = null;
        PostEngine.requestObject("/user/query", qo, keep);
        AppHost.settle();
        // The user is fetched as a Doctor and saved with the flag true. The praise below then
        // counts for u1, which the read-back at the end checks through setLoginUserId("u1").
        UserPrefs.saveUser(app, keep.result.getObject(Doctor.class), true);
    }

    @Test
    public void listSearchAndAPraiseCounted() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.activityList));
        // show does not follow later starts, so the texts here are those of the list screen the
        // route opened.
        assertTrue(texts(show(shadowOf(app).getNextStartedActivity())).contains("社区健康义诊进万家"));

        // The search screen gets its keyword from the "key" extra. The other activity's title must
        // be absent, which proves the keyword filters the list.
        List<String> found = texts(show(new Intent(app, ActiveResultActivity.class).putExtra("key", "老人")));
        assertTrue(found.contains("关爱老人健康义诊"));
        assertFalse(found.contains("社区健康义诊进万家"));

        // The "?activity_id=vol-2" query selects the record; praise starts at "0" and must read
        // "1" after one click and a settle.
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.activityDetail + "?activity_id=vol-2"));
        Activity detail = show(shadowOf(app).getNextStartedActivity());
        TextView praises = (TextView) detail.findViewById(R.id.tv_active_praise_count);
        assertEquals("0", praises.getText().toString());
        detail.findViewById(R.id.iv_active_praise).performClick();
        AppHost.settle();
        assertEquals("1", praises.getText().toString());
        assertTrue(detail.findViewById(R.id.iv_active_praise).isSelected());

        // Reads vol-2 again from the backend, with the praise status for u1, to prove the click
        // stored the praise and not just changed the view.
        VolunteerActivityQO qo = new VolunteerActivityQO();
        qo.setId("vol-2");
        qo.setLoginUserId("u1");
        qo.setFetchPraiseStatus(true);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        keep.result = null;
        PostEngine.requestObject(ActivityApi.QUERY_VOLUNTEER_ACTIVITY, qo, keep);
        AppHost.settle();
        VolunteerActivity stored = keep.result.getObject(VolunteerActivity.class);
        assertEquals(1, (int) stored.getPraiseNum());
        assertTrue(stored.getPraiseStatus());
    }

    private List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            // asSubclass rejects a component class that is not an Activity, and a missing class
            // fails the test instead of being skipped as AppHost.show skips it.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }
}
