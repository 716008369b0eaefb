/*
 * Robolectric tests of the organization screens. They cover the unit picker reached from the
 * doctor apply form, the nearby-organization screen with its type tabs and name search, and the
 * organization detail. The picker returns its choice as JSON under "hospital_data". The test hands
 * that result to the apply form through receiveResult, so the form updates just as it would after
 * a real return.
 */
package com.calvera.user.ui.hospital;

import android.app.Activity;
import android.content.Intent;

import com.calvera.AppHost;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.doctor.ui.ApplyEditActivity;
import com.calvera.doctor.ui.view.ItemApplyView;
import com.calvera.user.R;
import com.calvera.user.ui.Places;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calvera.user.ui.Places.open;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.tap;
import static com.calvera.user.ui.Places.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        Places.freshApp();
    }

    @Test
    public void theUnitOfAnApplyIsPickedAmongTheCityOrganizationsByArea() {
        Places.login("u1");
        Places.chooseBeijing();
        ApplyEditActivity apply = open(ApplyEditActivity.class, RouterPaths.doctorApply, null);
        apply.findViewById(R.id.item_apply_edit_hospital).performClick();
        // The hospital item starts the picker for a result. The recorded request is kept so its
        // intent can be matched when the answer is handed back.
        ShadowActivity.IntentForResult unit = shadowOf(apply).getNextStartedActivityForResult();

        OrganizationSearchActivity search = show(OrganizationSearchActivity.class, unit.intent);
        List<String> shown = texts(search);
        // the city's units without an area come first, then one group per area
        assertTrue(shown.toString(), shown.indexOf("北京市 (1)") < shown.indexOf("东城区 (1)")
                && shown.indexOf("东城区 (1)") < shown.indexOf("朝阳区 (3)"));
        assertTrue(shown.contains("北京市卫生健康监督所"));
        // Only the first group is open, so a unit of 朝阳区 stays hidden until its header is tapped.
        assertFalse(shown.contains("朝阳区第二医院"));

        tap(search, "朝阳区 (3)");
        tap(search, "朝阳区第二医院");
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("org3", JsonUtils.fromJson(result.getStringExtra("hospital_data"), Organization.class).getId());

        // Delivering the result with RESULT_OK writes the chosen unit's name into the form's
        // hospital item.
        shadowOf(apply).receiveResult(unit.intent, Activity.RESULT_OK, result);
        assertEquals("朝阳区第二医院", ((ItemApplyView) apply.findViewById(R.id.item_apply_edit_hospital)).getText().toString());
    }

    @Test
    public void nearbyOrganizationsByTypeOrNameAndTheirDetail() {
        Intent extras = new Intent().putExtra("area_data", "{\"id\":\"a110105\",\"name\":\"朝阳区\"}")
                .putExtra("city_data", Places.BEIJING);
        OrganizationNearbyActivity nearby = open(OrganizationNearbyActivity.class, RouterPaths.userOrganizationNearby, extras);
        assertTrue(texts(nearby).contains("朝阳区医院"));

        // Tapping a type tab narrows the list to that type, and the header shows its count of 1.
        tap(nearby, "二级医疗机构");
        List<String> shown = texts(nearby);
        assertTrue(shown.toString(), shown.contains("二级医疗机构 (1)") && shown.contains("朝阳区第二医院"));

        // a name search lists the matches of the area
        nearby.keywordsEditText.setText("疾病");
        // The search follows the text change. Settling, idling the main looper for one second, and
        // settling again lets any delayed work from the change and its response run before the
        // list is read.
        AppHost.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        AppHost.settle();
        shown = AppHost.texts(nearby.findViewById(R.id.loc_recycler_organization_search));
        // Each match is listed as its name followed by its address.
        assertEquals("[朝阳区疾病预防控制中心, 朝阳区华严北里25号]", shown.toString());

        tap(nearby.findViewById(R.id.loc_recycler_organization_search), "朝阳区疾病预防控制中心");
        OrganizationDetailActivity detail = show(OrganizationDetailActivity.class, shadowOf(Places.app()).getNextStartedActivity());
        shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("朝阳区疾病预防控制中心") && shown.contains("地址:朝阳区华严北里25号"));
    }

    @Test
    public void anOrganizationWithoutAnIdIsNotShown() {
        // Opening the detail route with no id extra shows a toast and finishes the screen.
        OrganizationDetailActivity detail = open(OrganizationDetailActivity.class, RouterPaths.userOrganizationDetail, null);
        assertTrue(detail.isFinishing());
        assertEquals("未获取到机构id!", ShadowToast.getTextOfLatestToast());
    }
}
