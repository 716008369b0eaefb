/*
 * Exercises the doctor search, detail, favourite and comment screens under Robolectric. The file
 * also holds app, clickTitleRight, click and names, which DoctorAccountTest imports. Screens open
 * by router URI or explicit intent. The sort and office pickers are shown from the intents the
 * doctor list started for a result, and their result intents are handed back to the list by hand
 * through receiveResult. Each click helper ends with AppHost.settle, so responses have arrived
 * before the next assertion.
 */
package com.calvera.doctor.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.user.entity.DoctorComment;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.toolbar.NormalTitleView;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.adapter.DoctorSearchAdapter;
import com.calvera.user.caller.ProviderDoctorForUser;
import com.fendarel.ProtocolUtils;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.login;

/**
 * Find a doctor (office filter and sort), favourite one and see it among the favourites, comment on one, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    /**
     * Runs once before any test, so all tests share this server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        // the splash screen loads the common config (the API address) before any other screen opens
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        // Lets the config request complete before each test begins.
        AppHost.settle();
    }

    @Test
    public void doctorListIsFilteredByOfficeAndSorted() {
        RouterUtils.getInstance().openUri(RouterPaths.doctorSearch);
        DoctorSearchActivity search = show(DoctorSearchActivity.class, shadowOf(app()).getNextStartedActivity());
        // 热门科室 leads, 儿科 (no child office) and the removed 中医科 are left out
        assertEquals(Arrays.asList("热门科室", "内科", "外科"), names(search.fatherListView));
        // Clicking the first child office opens the doctor list filtered by that office.
        click((ListView) search.findViewById(R.id.list_office_child), 0);

        DoctorListActivity list = show(DoctorListActivity.class, shadowOf(app()).getNextStartedActivity());
        // The list's order before any sort is chosen.
        assertEquals(Arrays.asList("李明", "王芳", "张伟"), names(list.adapter));

        list.findViewById(R.id.tv_doctor_sort).performClick();
        // The test shows the sort picker from the intent the list started for a result, picks row
        // 1, confirms, and gives the picker's result intent back to the list.
        ShadowActivity.IntentForResult sortRequest = shadowOf(list).getNextStartedActivityForResult();
        DoctorSortActivity sort = show(DoctorSortActivity.class, sortRequest.intent);
        click(sort.sortListView, 1);
        clickTitleRight(sort);
        shadowOf(list).receiveResult(sortRequest.intent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        AppHost.settle();
        assertEquals("评价最高", ((TextView) list.findViewById(R.id.tv_doctor_sort)).getText().toString());
        // 评价最高, row 1, reorders the same three doctors.
        assertEquals(Arrays.asList("张伟", "李明", "王芳"), names(list.adapter));

        list.findViewById(R.id.tv_doctor_office).performClick();
        ShadowActivity.IntentForResult officeRequest = shadowOf(list).getNextStartedActivityForResult();
        DoctorOfficeActivity office = show(DoctorOfficeActivity.class, officeRequest.intent);
        // Parent row 1 lists two child offices; child row 1 is 呼吸科, which leaves only 王芳 in the
        // list.
        click(office.parentList, 1);
        assertEquals(Arrays.asList("心内科", "呼吸科"), names(office.childList));
        click(office.childList, 1);
        clickTitleRight(office);
        shadowOf(list).receiveResult(officeRequest.intent, Activity.RESULT_OK, shadowOf(office).getResultIntent());
        AppHost.settle();
        assertEquals("呼吸科", ((TextView) list.findViewById(R.id.tv_doctor_office)).getText().toString());
        assertEquals(Arrays.asList("王芳"), names(list.adapter));
    }

    @Test
    public void favouriteIsStoredAndListedAmongTheFavourites() {
        login("u1");
        // Doctor d2 starts with the favourite button visible and not selected for u1.
        DoctorDetailActivity detail = openDetail("d2");
        assertEquals("北京朝阳医院", detail.hospitalText.getText().toString());
        assertEquals(View.VISIBLE, detail.favoriteButton.getVisibility());
        assertFalse(detail.favoriteButton.isSelected());

        // settle lets the favourite request complete; the button turns selected, and the
        // favourites page lists the doctor.
        detail.favoriteButton.performClick();
        AppHost.settle();
        assertTrue(detail.favoriteButton.isSelected());
        assertEquals(Arrays.asList("王芳"), favourites());

        // the page opened again reads the favourite back, and takes it back from there
        detail = openDetail("d2");
        // A fresh open reads the favourite back from the server, not from the earlier page.
        assertTrue(detail.favoriteButton.isSelected());
        detail.favoriteButton.performClick();
        AppHost.settle();
        assertFalse(detail.favoriteButton.isSelected());
        assertEquals(new ArrayList<String>(), favourites());
        // A third fresh open shows that the removal was stored.
        assertFalse(openDetail("d2").favoriteButton.isSelected());
    }

    @Test
    public void commentIsStoredAndListedFirstWithItsDateButAnEmptyOneIsNotSent() {
        login("u1");
        // Opened by explicit intent, with the doctor passed as the doctor_id extra.
        DoctorCommentActivity comment = show(DoctorCommentActivity.class,
                new Intent(app(), DoctorCommentActivity.class).putExtra("doctor_id", "d1"));
        ((com.calvera.baselibrary.view.RatingBarView) comment.findViewById(R.id.rating_doctor_comment)).setStarCount(4);
        // Stars alone are not sent: the empty text gets a toast, the page stays open, and d1 still
        // has its single earlier comment.
        comment.findViewById(R.id.btn_comment_submit).performClick();
        AppHost.settle();
        assertEquals("请填写您的评价！", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        assertEquals(1, comments("d1").size());

        ((EditText) comment.findViewById(R.id.edt_doctor_comment)).setText("李医生回复很及时");
        comment.findViewById(R.id.btn_comment_submit).performClick();
        AppHost.settle();
        assertEquals("感谢您的评价！", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());

        // The new comment is listed first and is newer than the older one; it carries the typed
        // text, the four stars set above and u1's name 张三.
        List<DoctorComment> listed = comments("d1");
        assertEquals(2, listed.size());
        assertTrue(listed.get(0).getCreateDate().after(listed.get(1).getCreateDate()));
        assertEquals("李医生回复很及时", listed.get(0).getContent());
        assertEquals(Integer.valueOf(4), listed.get(0).getScore());
        assertEquals("张三", listed.get(0).getUser().getBaseInfo().getName());
    }

    /** The comments the doctor's detail page lists. */
    private static List<DoctorComment> comments(String doctorId) {
        // Reads the items of the ListView's adapter, not the drawn rows, so the entries are the
        // DoctorComment objects themselves.
        DoctorDetailActivity detail = openDetail(doctorId);
        List<DoctorComment> listed = new ArrayList<>();
        ListView list = (ListView) detail.findViewById(R.id.list_doctor_comment);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add((DoctorComment) list.getAdapter().getItem(i));
        }
        return listed;
    }

    private static DoctorDetailActivity openDetail(String doctorId) {
        // The doctor id goes as a doctor_id query parameter on the route.
        RouterUtils.getInstance().openUri(RouterPaths.doctorDetail + "?doctor_id=" + doctorId);
        return show(DoctorDetailActivity.class, shadowOf(app()).getNextStartedActivity());
    }

    /** The doctors on the favourites page the doctor module hands to the user module. */
    private static List<String> favourites() {
        // The fragment comes through the provider interface the user module calls and is hosted in
        // a bare FragmentActivity; commitNow attaches it at once, so its view exists when settle
        // lets its load finish.
        BaseLogicFragment fragment = ProtocolUtils.getInstance().create(ProviderDoctorForUser.class).getFavoriteDoctorFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.settle();
        // The favourites list is an IRecyclerView whose adapter must be a DoctorSearchAdapter, or
        // the cast fails.
        return names((DoctorSearchAdapter) ((IRecyclerView) fragment.getView().findViewById(R.id.list_favorite)).getAdapter());
    }

    static Application app() {
        // The application Robolectric runs, used by all the helpers here and in DoctorAccountTest.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Presses the right button of the title bar under base_title_content, then settles so the
     * request it starts completes.
     */
    static void clickTitleRight(Activity activity) {
        ((NormalTitleView) activity.findViewById(com.calvera.baseresource.R.id.base_title_content)).getTitleBar().getRightView().performClick();
        AppHost.settle();
    }

    static void click(ListView list, int position) {
        // Builds the row view the adapter returns for the position and passes the position as both
        // position and id, then settles.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.settle();
    }

    /** The offices a list shows. */
    static List<String> names(ListView list) {
        // Every item must be an AdministrativeOffice, or the cast fails.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((AdministrativeOffice) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Names of the doctors in the adapter's data, in list order.
     */
    static List<String> names(DoctorSearchAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getDataCount(); i++) {
            names.add(adapter.getItem(i).getBaseInfo().getName());
        }
        return names;
    }
}
