/*
 * Drives the credit screens for medical worker cr1 from the router route down to PostEngine and
 * the server. Before each test the config is loaded and cr1 logged in through CreditHost; each
 * test then opens CreditMainActivity by its route and follows the activities it starts, handing
 * their results back by hand. One test checks the yearly totals and statement lists per credit
 * type and then the year filter; the other fills in and submits a credit application with an
 * uploaded proof photo and finds it in the user's records.
 */
package com.calvera.credit.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.user.ui.Places;
import com.calvera.AppHost;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.ItemView;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.baseresource.view.dialog.date.DatePickerDialog;
import com.calvera.credit.CreditHost;
import com.calvera.credit.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.calvera.credit.CreditHost.app;
import static com.calvera.credit.CreditHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Credits through the app as it joins itself: the route, the screens and PostEngine to the backend stand-in, with
 * medical worker cr1 (seeded statements: type one +5, +3, -1 this year and +6 last year; type two +2 this year).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CreditTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        // The config comes first, since the login's user query posts to the address the config
        // supplies.
        CreditHost.loadConfig();
        CreditHost.loginMedicalWorker("cr1");
    }

    @Test
    public void statementsListTheUsersTradesOfAYearByType() {
        CreditMainActivity main = CreditHost.open(CreditMainActivity.class, RouterPaths.creditMain);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(year), text(main, R.id.credit_tv_main_year));
        assertEquals("一类学分", text(main, R.id.credit_tv_main_type));
        // 7.0 is this year's type one sum, 5 + 3 - 1; last year's +6 and the type two +2 are left
        // out.
        assertEquals("7.0", text(main, R.id.credit_tv_main_num));
        // fragments.get(0) is the type one list; the asserts below check that only this user's
        // statements of this year and type appear in it.
        List<String> one = AppHost.texts(main.fragments.get(0).getView());
        assertTrue(one.toString(), one.contains("国家级继续医学教育项目：康复医学新进展"));
        assertTrue(one.contains("+3.0"));
        assertTrue(one.toString(), one.contains("-1.0"));
        assertFalse("last year's", one.contains("往年国家级项目"));
        assertFalse("type two", one.contains("科室业务学习"));
        assertFalse("another user's", one.contains("护理新技术培训"));

        main.findViewById(R.id.credit_tv_main_type_2).performClick();
        // frames() moves the main looper on a second so the tab switch and its loading finish.
        CreditHost.frames();
        assertEquals("二类学分", text(main, R.id.credit_tv_main_type));
        assertEquals("2.0", text(main, R.id.credit_tv_main_num));
        List<String> two = AppHost.texts(main.fragments.get(1).getView());
        assertTrue(two.toString(), two.contains("科室业务学习"));

        // the filter: last year
        main.findViewById(R.id.credit_tv_main_type_1).performClick();
        CreditHost.frames();
        main.onTitleRightClicked();
        Intent filterIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        CreditFilterActivity filter = Places.show(CreditFilterActivity.class, filterIntent);
        filter.findViewById(R.id.credit_item_filter_date).performClick();
        DatePickerDialog years = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the year is used: the label and totals below depend on year - 1, the month and day
        // are arbitrary.
        years.getDatePicker().updateDate(year - 1, 5, 1);
        years.findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
        assertEquals((year - 1) + "年", ((ItemView) filter.findViewById(R.id.credit_item_filter_date)).getSecTitle());
        filter.findViewById(R.id.credit_btn_filter_confirm).performClick();
        assertTrue(filter.isFinishing());
        // The filter's result is handed to the main screen by hand, as Robolectric does not return
        // it.
        shadowOf(main).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        CreditHost.frames();
        assertEquals(String.valueOf(year - 1), text(main, R.id.credit_tv_main_year));
        // Last year has only the +6 type one statement, so the total is 6.0 and this year's
        // statements drop out.
        assertEquals("6.0", text(main, R.id.credit_tv_main_num));
        List<String> lastYear = AppHost.texts(main.fragments.get(0).getView());
        assertTrue(lastYear.contains("往年国家级项目"));
        assertFalse(lastYear.contains("省级学术年会"));
    }

    @Test
    public void anApplyWithAProofIsStoredAndListedInTheUsersRecords() throws IOException {
        // The photo picker and upload need storage and camera permissions, granted up front so no
        // permission prompt stops the flow.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        CreditMainActivity main = CreditHost.open(CreditMainActivity.class, RouterPaths.creditMain);
        main.findViewById(R.id.credit_tv_main_apply).performClick();
        CreditApplyActivity apply = CreditHost.next(CreditApplyActivity.class);
        // The medical title is filled from the logged-in worker's profile.
        assertEquals("主治医师", ((ItemView) apply.findViewById(R.id.credit_apply_medical_title)).getSecTitle());

        // the project type, chosen on its own screen
        apply.findViewById(R.id.credit_apply_type).performClick();
        Intent typeIntent = shadowOf(apply).getNextStartedActivityForResult().intent;
        CreditProjectListActivity types = Places.show(CreditProjectListActivity.class, typeIntent);
        // tap finds the shown text and climbs to its clickable parent; the title's right button
        // then confirms the choice.
        CreditHost.tap(types.getWindow().getDecorView(), "一类学分(国家级项目)");
        types.onTitleRightClicked();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        shadowOf(apply).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("一类学分(国家级项目)", ((ItemView) apply.findViewById(R.id.credit_apply_type)).getSecTitle());

        apply.findViewById(R.id.credit_apply_amount).performClick();
        NumberInputDialog amount = (NumberInputDialog) ShadowDialog.getLatestDialog();
        amount.getEditText().setText("2.5");
        amount.findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
        apply.findViewById(R.id.credit_apply_gain_date).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue("the date picker opens", date instanceof DatePickerDialog && date.isShowing());
        // The date dialog is confirmed with its default date; the test only checks that it opens.
        date.findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();

        // the source is required
        apply.onTitleRightClicked();
        // Submitting without a source shows this toast and keeps the page open.
        assertEquals("请输入学分来源", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        ((EditText) apply.findViewById(R.id.credit_edt_gain_src)).setText("省康复医学会年会");

        // a proof photo, uploaded when picked
        apply.findViewById(R.id.credit_apply_img_1).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        File photo = new File(app().getCacheDir(), "credit-proof.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's answer is handed in directly, with the file path under select_result.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The upload finishes over several rounds, so settling repeats up to 40 times until
        // proofImages is set.
        for (int i = 0; i < 40 && apply.proofImages == null; i++) {
            AppHost.settle();
        }
        assertNotNull("the proof was uploaded", apply.proofImages);
        // a second photo for the same slot takes the place of the first
        Object first = apply.proofImages.get(0);
        apply.findViewById(R.id.credit_apply_img_1).performClick();
        pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Waits until the slot's entry is no longer the first object; the size and identity checks
        // then show the new upload replaced it rather than being added.
        for (int i = 0; i < 40 && apply.proofImages.size() == 1 && apply.proofImages.get(0) == first; i++) {
            AppHost.settle();
        }
        assertEquals(1, apply.proofImages.size());
        assertTrue(apply.proofImages.get(0) != first);

        apply.onTitleRightClicked();
        AppHost.settle();
        // The page finishes only after the stored-apply response arrives, so the settle comes
        // first.
        assertTrue("closed after the apply was stored", apply.isFinishing());

        main.findViewById(R.id.credit_tv_main_search_record).performClick();
        CreditApplyRecordListActivity records = CreditHost.next(CreditApplyRecordListActivity.class);
        List<String> shown = texts(records);
        assertTrue(shown.toString(), shown.contains("一类学分(国家级项目)"));
        assertTrue(shown.contains("2.5"));
        assertTrue(shown.contains("待审核"));
        assertTrue(shown.contains("国家级继续医学教育项目"));
        assertTrue(shown.contains("省康复医学会年会"));
        // The records list holds the user's earlier apply as well as the new one, but not another
        // user's.
        assertTrue("the user's earlier apply", shown.contains("市康复医学年会"));
        assertFalse("another user's apply", shown.contains("省护理学会培训"));
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's text by id; the caller must pass the id of a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
