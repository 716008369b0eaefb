/*
 * Drives the demonstration-base apply flow end to end under Robolectric. A server is started once
 * for the class, and each test loads the config and logs in. The test then clicks from the entry
 * screen to the apply form, then to the user's record list and one record's detail. Each screen is
 * taken from the one before through CreditHost.next, so the steps only work in this order. The
 * fill helper feeds text into the form's input dialogs, and AppHost.settle lets pending work
 * finish before a dialog or the finishing state is checked.
 */
package com.calvera.demonstration.ui;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calvera.AppHost;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.certificate.R;
import com.calvera.credit.CreditHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calvera.credit.CreditHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Demonstration base applies through the app as it joins itself: the route, the apply form, the user's records and a
 * record's detail, with medical worker cr1 against the backend stand-in (which holds another user's approved apply).
 */
@RunWith(RobolectricTestRunner.class)
public class DemonstrationTest {

    /**
     * Runs once before any test in the class, so every test talks to the same server started here.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a loaded config with cr1 logged in.
        CreditHost.loadConfig();
        CreditHost.loginMedicalWorker("cr1");
    }

    @Test
    public void anApplyIsStoredAndItsRecordOpens() {
        DemonstrateActivity entry = CreditHost.open(DemonstrateActivity.class, RouterPaths.certificateDemonstrationMain);
        entry.findViewById(R.id.tv_apply_bottom).performClick();
        DemonstrateApplyActivity apply = CreditHost.next(DemonstrateApplyActivity.class);
        // texts gathers the strings the activity shows; the applicant row must already hold the
        // logged-in user's name.
        assertTrue("the applicant defaults to the user: " + texts(apply), texts(apply).contains("孙立"));

        // the institution is required
        apply.onTitleRightClicked();
        // Saving without an institution only shows this toast and opens no dialog, unlike the
        // successful save below, which shows a confirmation dialog.
        assertEquals(apply.getString(R.string.title_demon_chose_hospital_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Hospital and address are set through the input dialogs their rows open (see fill); the
        // reason is a plain EditText on the form itself.
        fill(apply, R.id.item_apply_edit_hospital, "郑州市中心医院");
        fill(apply, R.id.item_apply_edit_address, "郑州市中原区桐柏路1号");
        ((EditText) apply.findViewById(R.id.edt_apply_reason)).setText("开展康复示范教学");
        apply.onTitleRightClicked();
        // settle lets the submission's response arrive before the result dialog is read.
        AppHost.settle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the success dialog closes the form, which isFinishing then checks.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(apply.isFinishing());

        // The record row on the same form opens the user's list of applies.
        apply.findViewById(R.id.item_apply_edit_record).performClick();
        DemonstrationApplyRecordListActivity records = CreditHost.next(DemonstrationApplyRecordListActivity.class);
        List<String> shown = texts(records);
        assertTrue(shown.toString(), shown.contains("待审核"));
        // Only this user's apply may appear, so its pending status is shown and an approved status
        // is absent.
        assertFalse("another user's apply", shown.contains("审核通过"));

        // Tapping the text of the pending status opens that record's detail.
        CreditHost.tap(records.getWindow().getDecorView(), "待审核");
        List<String> detail = texts(CreditHost.next(DemonstrationApplyRecordDetail.class));
        assertTrue(detail.toString(), detail.contains("孙立"));
        assertTrue(detail.contains("郑州市中心医院"));
        assertTrue(detail.contains("郑州市中原区桐柏路1号"));
        assertTrue(detail.contains("开展康复示范教学"));
        assertTrue("no description was given", detail.contains("未提交"));
    }

    /**
     * Opens the input dialog behind a form row, types the text and confirms it; the row's click
     * must leave a NumberInputDialog as the latest dialog, or the cast fails.
     */
    private static void fill(DemonstrateApplyActivity apply, int item, String text) {
        apply.findViewById(item).performClick();
        NumberInputDialog dialog = (NumberInputDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(text);
        dialog.findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
    }
}
