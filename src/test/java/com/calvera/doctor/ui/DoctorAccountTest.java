/*
 * Exercises the doctor module's account screens end to end under Robolectric. The tests re-apply
 * for medical-worker certification from a refused record, edit and save a nickname, and repeat a
 * save that first failed. Each test logs a user in, opens a screen by router URI, and moves on
 * through the activities the shadow application reports as started, using helpers from DoctorTest
 * and Places. State carries across screens within a test: the record list is read before and after
 * the resubmission, and the user in UserPrefs is checked after each save or login.
 */
package com.calvera.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.view.ItemApplyView;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.calvera.doctor.ui.DoctorTest.app;
import static com.calvera.doctor.ui.DoctorTest.click;
import static com.calvera.doctor.ui.DoctorTest.clickTitleRight;
import static com.calvera.user.ui.Places.login;
import static com.calvera.user.ui.Places.offline;
import static com.calvera.user.ui.Places.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apply to be a certified medical worker again from a refused application, and change the nickname, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorAccountTest {

    /**
     * Runs once before any test, so all tests share this server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * Runs before each test, ahead of the login every test does first.
     */
    @Before
    public void loadConfig() {
        // the splash screen loads the common config (the API address) before any other screen opens
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        // settle lets the config request complete before the test's first step.
        AppHost.settle();
    }

    @Test
    public void authApplyIsStoredAndItsRecordShown() {
        login("u1");
        ApplyRecordListActivity records = openRecords();
        // u1 starts with exactly one record, a refused one; the later count of two rests on this.
        assertEquals(1, records.adapter.getCount());
        assertEquals(MedicalWorkerAuthApplyRecord.STATUS_DISAPPROVED, records.adapter.getItem(0).getStatus());
        click(records.pullListView.getRefreshableView(), 0);
        // show brings up the activity the row click started, from its intent.
        ApplyRecordActivity refused = show(ApplyRecordActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(texts(refused).contains("资质照片不清晰，请重新上传"));

        // 重新提交: the editor starts from the refused record
        clickTitleRight(refused);
        ApplyEditActivity edit = show(ApplyEditActivity.class, shadowOf(app()).getNextStartedActivity());
        // The editor starts with the office of the refused record.
        assertEquals("呼吸科", item(edit, R.id.item_apply_edit_office));

        edit.findViewById(R.id.item_apply_edit_office).performClick();
        AppHost.settle();
        PopupWindow offices = shadowOf(app()).getLatestPopupWindow();
        // The office picker takes parent row 1, then child row 0, then complete; this pair yields
        // 骨科 here and office id o201 on the stored record.
        click((ListView) offices.getContentView().findViewById(R.id.list_identify_popup_parent), 1);
        click((ListView) offices.getContentView().findViewById(R.id.list_identify_popup_child), 0);
        offices.getContentView().findViewById(R.id.tv_apply_popup_complete).performClick();
        assertEquals("骨科", item(edit, R.id.item_apply_edit_office));

        edit.findViewById(R.id.item_apply_edit_title).performClick();
        AppHost.settle();
        PopupWindow titles = shadowOf(app()).getLatestPopupWindow();
        // The title picker has only a parent list; its row 1 is 副主任医师.
        click((ListView) titles.getContentView().findViewById(R.id.list_identify_popup_parent), 1);
        titles.getContentView().findViewById(R.id.tv_apply_popup_complete).performClick();
        assertEquals("副主任医师", item(edit, R.id.item_apply_edit_title));

        // the unit comes back from the organization search the unit row opens
        edit.findViewById(R.id.item_apply_edit_hospital).performClick();
        // The organization search is not run; its result is fed back with a hospital_data extra
        // holding the unit as JSON, and its id h1 must reach the stored record.
        ShadowActivity.IntentForResult unit = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(unit.intent, Activity.RESULT_OK,
                new Intent().putExtra("hospital_data", "{\"id\":\"h1\",\"name\":\"北京协和医院\"}"));
        assertEquals("北京协和医院", item(edit, R.id.item_apply_edit_hospital));

        clickTitleRight(edit);
        // With no reason typed, saving only shows this toast; the same save goes through once the
        // reason is set.
        assertEquals("请填写申请原因!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edt_apply_reason)).setText("调到协和医院骨科工作");
        clickTitleRight(edit);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        // Reopening the list makes it load again: the refused record stays first and the new one
        // follows as pending.
        records = openRecords();
        assertEquals(2, records.adapter.getCount());
        MedicalWorkerAuthApplyRecord applied = records.adapter.getItem(1);
        assertEquals(MedicalWorkerAuthApplyRecord.STATUS_WAIT, applied.getStatus());
        assertEquals("h1", applied.getHospitalId());
        // o201 is the id of the child office picked above.
        assertEquals("o201", applied.getAdministrativeOfficeId());
        click(records.pullListView.getRefreshableView(), 1);
        List<String> shown = texts(show(ApplyRecordActivity.class, shadowOf(app()).getNextStartedActivity()));
        // The detail shows u1's name 张三 next to every value entered above.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("张三", "北京协和医院", "骨科", "医生", "副主任医师", "调到协和医院骨科工作")));
    }

    @Test
    public void nicknameChangeIsSaved() {
        login("mw1");
        RouterUtils.getInstance().openUri(RouterPaths.doctorInfoUser);
        AccountInfoActivity info = show(AccountInfoActivity.class, shadowOf(app()).getNextStartedActivity());
        // mw1's account page starts with the nickname 赵敏.
        assertEquals("赵敏", info.nicknameText.getText().toString());

        info.findViewById(R.id.llayout_account_nickname).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        EditText nickname = (EditText) popup.getContentView().findViewById(R.id.et_account_nickname);
        nickname.setText("赵 护士");
        // A nickname with a space is refused: the popup stays open and the page keeps the old
        // name.
        popup.getContentView().findViewById(R.id.tv_account_nickname_ok).performClick();
        assertTrue(popup.isShowing());
        assertEquals("赵敏", info.nicknameText.getText().toString());
        nickname.setText("赵护士");
        // Without the space the popup closes and the page shows the new name; the title's right
        // button is what saves it.
        popup.getContentView().findViewById(R.id.tv_account_nickname_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals("赵护士", info.nicknameText.getText().toString());

        clickTitleRight(info);
        assertEquals("信息保存成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        // Saving writes the new nickname into the stored user.
        assertEquals("赵护士", UserPrefs.getUser(app()).getBaseInfo().getNickName());
        // the server keeps it: a fresh login reads it back
        UserPrefs.logout(app());
        login("mw1");
        // The logout clears the stored user, so this value comes from the fresh login.
        assertEquals("赵护士", UserPrefs.getUser(app()).getBaseInfo().getNickName());
    }

    @Test
    public void aFailedAccountSaveKeepsTheLoginAndTheEdits() {
        login("mw2");
        RouterUtils.getInstance().openUri(RouterPaths.doctorInfoAccount);
        final AccountDocActivity account = show(AccountDocActivity.class, shadowOf(app()).getNextStartedActivity());
        account.findViewById(R.id.item_apply_edit_nickname).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_account_nickname)).setText("钱医生");
        popup.getContentView().findViewById(R.id.tv_account_nickname_ok).performClick();

        // offline wraps the save so it fails; afterwards the page must stay open and mw2 must
        // still be logged in.
        offline(new Runnable() {
            @Override
            public void run() {
                clickTitleRight(account);
                AppHost.settle();
            }
        });
        assertFalse(account.isFinishing());
        assertEquals("mw2", UserPrefs.getUser(app()).getId());
        // the same edits go again
        clickTitleRight(account);
        assertEquals("信息保存成功!", ShadowToast.getTextOfLatestToast());
        // The retried save keeps the nickname typed before the failure.
        assertEquals("钱医生", UserPrefs.getUser(app()).getBaseInfo().getNickName());
    }

    /**
     * Opens the record list by route each time, so it loads the current records.
     */
    private static ApplyRecordListActivity openRecords() {
        RouterUtils.getInstance().openUri(RouterPaths.doctorApplyRecordList);
        return show(ApplyRecordListActivity.class, shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Reads the value an ItemApplyView row shows; the cast fails if the id names another kind of
     * view.
     */
    private static String item(Activity activity, int id) {
        return ((ItemApplyView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every text shown in the activity's window, collected by AppHost.texts.
     */
    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }
}
