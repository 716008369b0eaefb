/*
 * Runs the conference screens under Robolectric against the server that AppHost starts, mixing
 * taps on real activities with direct posts that set up or read the server's records. Each test
 * logs a user in, shows an activity from an intent or a router route, taps its views, then calls
 * AppHost.settle so queued responses and main-looper work finish before asserting. The static
 * helpers at the bottom post the same commands the pages send (apply, approve) or query stored
 * records (conference, applies, signs, credit). Call order matters: apply and credit read the
 * logged-in user from UserPrefs, and approve leaves cu2 logged in, so tests log the member in
 * again after it.
 */
package com.calvera.conference.ui;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.QrCodeUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.pay.SingleNativePayActivity;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.ApplyJoinConferenceCommand;
import com.calvera.conference.model.command.user.CheckConferenceApplyCommand;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.entity.ConferenceJoinRecord;
import com.calvera.conference.model.entity.ConferenceSignInRecord;
import com.calvera.conference.model.qo.ConferenceApplyRecordQO;
import com.calvera.conference.model.qo.ConferenceJoinRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.model.qo.ConferenceSignInRecordQO;
import com.calvera.conference.ui.fragement.ConferenceApplyFragment;
import com.calvera.conference.ui.fragement.ConferenceListManagerFragment;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.login;
import static com.calvera.user.ui.Places.post;

/**
 * Signing up for a conference, its review by the conference's manager, the QR code sign-in, the sign-in periods and
 * the credit application, against the backend stand-in. cu1 is a medical worker, cu2 administers every conference.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceFlowTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class, so every test here talks to the same started
        // server.
        AppHost.startServer();
    }

    /** The config with the API address, as the app's start loads it. */
    @Before
    public void loadConfig() {
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        // Settling lets the config request finish, so later posts already have the API address.
        AppHost.settle();
    }

    @Test
    public void signUpIsStoredAndListedAsMine() {
        login("cu1");
        SignupInformationActivity signUp = show(SignupInformationActivity.class,
                new Intent(app(), SignupInformationActivity.class).putExtra("conference_id", "cf4"));
        assertEquals("李医生", signUp.item_name.getText().toString());
        assertEquals("确定报名", signUp.conf_apply_sign.getText().toString());
        // a stay tapped but not submitted is not sent
        assertTrue(signUp.stay_situation.isClickable());
        signUp.stay_situation.performClick();
        AlertDialog stay = (AlertDialog) ShadowDialog.getLatestDialog();
        stay.getListView().performItemClick(null, 1, 1);
        stay.cancel();
        signUp.conf_apply_sign.performClick();
        // The first positive button confirms the sign-up; confirm() settles, so the response and
        // its toast arrive before the asserts.
        confirm();

        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        List<ConferenceApplyRecord> mine = applies("cf4", "cu1");
        assertEquals(1, mine.size());
        // A new record is stored with status wait, which the review page counts as pending.
        assertEquals("wait", mine.get(0).getStatus());
        assertEquals(null, mine.get(0).getStaySituation());
        // the sign-up page lists the record and now offers to cancel
        assertEquals(1, signUp.itemListFragment.adapter.getDataCount());
        assertEquals("取消报名", signUp.conf_apply_sign.getText().toString());
    }

    @Test
    public void signUpWithAnEmptyRequiredFieldIsRefused() {
        // u1 has no work unit in its profile
        login("u1");
        SignupInformationActivity signUp = show(SignupInformationActivity.class,
                new Intent(app(), SignupInformationActivity.class).putExtra("conference_id", "cf4"));
        // No confirm() follows: the refusal shows as a toast after the tap, and the empty query
        // below shows that nothing was stored for u1.
        signUp.conf_apply_sign.performClick();
        AppHost.settle();

        assertEquals("请重新认证，补全工作单位信息再报名", ShadowToast.getTextOfLatestToast());
        assertTrue(applies("cf4", "u1").isEmpty());
    }

    @Test
    public void managerApprovesASignUp() {
        login("cu1");
        // The record is created by a direct post rather than through the sign-up page, since only
        // the manager's side is under test here.
        apply("cf1");
        login("cu2");
        RouterUtils.getInstance().openUri(RouterPaths.conferenceAccountManager);
        // The router only queues the start intent; getNextStartedActivity takes it so show can
        // build the activity.
        ConferenceManagerActivity manage = show(ConferenceManagerActivity.class, shadowOf(app()).getNextStartedActivity());
        ConferenceListManagerFragment managed = (ConferenceListManagerFragment) manage.getSupportFragmentManager().getFragments().get(0);
        // The first fragment lists the conferences cu2 manages, four of them.
        assertEquals(4, managed.adapter.getDataCount());

        AdminPersonnelActivity admin = show(AdminPersonnelActivity.class, new Intent(app(), AdminPersonnelActivity.class)
                .putExtra("conference_data", JsonUtils.toJson(conference("cf1", "cu2"))));
        List<String> shown = AppHost.texts(admin.getWindow().getDecorView());
        // The whole list of shown texts is the failure message, which makes a missing count or
        // name easy to read off.
        assertTrue(shown.toString(), shown.contains("待审核(1)") && shown.contains("李医生"));
        // the review list of the shown tab (all records)
        ListView records = recordList(admin.findViewById(R.id.content_frame));
        // getView builds row 0 so performItemClick has a view to pass; position and id are both 0.
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        SignupInformationApprovalActivity approval = show(SignupInformationApprovalActivity.class,
                shadowOf(app()).getNextStartedActivity());
        approval.findViewById(R.id.adopt).performClick();
        // The adopt tap posts the approval; the page finishes only once the response has been
        // handled, hence the settle before the assert.
        AppHost.settle();

        assertTrue(approval.isFinishing());
        // get(0) relies on cu1 having exactly one record for cf1, the one made at the start of
        // this test.
        assertEquals("approved", applies("cf1", "cu1").get(0).getStatus());
        // the approved conference is listed under the member's conferences
        login("cu1");
        RouterUtils.getInstance().openUri(RouterPaths.conferenceAccountDoctor);
        MyConferenceActivity my = show(MyConferenceActivity.class, shadowOf(app()).getNextStartedActivity());
        ConferenceApplyFragment approved = (ConferenceApplyFragment) my.getSupportFragmentManager().getFragments().get(0);
        // The flag is ORed over every row, so the check holds wherever cf1 appears in the list.
        boolean listed = false;
        for (int i = 0; i < approved.adapter.getDataCount(); i++) {
            listed |= "cf1".equals(approved.adapter.getItem(i).getConference().getId());
        }
        assertTrue(listed);
    }

    @Test
    public void scannedCodeSignsIn() {
        login("cu1");
        // approve switches the login to cu2, so cu1 is logged in again before the member's code
        // page is shown.
        approve(apply("cf3"));
        login("cu1");
        QRCodeActivity code = show(QRCodeActivity.class,
                new Intent(app(), QRCodeActivity.class).putExtra("conference_id", "cf3").putExtra("sign_flag", false));
        // The QR image is a BitmapDrawable; its bitmap is later handed to the scanner as camera
        // input.
        Bitmap qr = ((BitmapDrawable) code.qrCodeImage.getDrawable()).getBitmap();

        login("cu2");
        Activity scan = show(ScanQRCodeActivity.class, new Intent(app(), ScanQRCodeActivity.class)
                .putExtra("conference_id", "cf3").putExtra("conference_title", "骨科微创技术学术交流会"));
        // cu2 manages cf3, so this scan is expected to pass the permission check.
        scan(scan, qr);

        assertEquals("签到成功，该学员可以参会", ShadowToast.getTextOfLatestToast());
        List<ConferenceSignInRecord> signs = signs("cf3", "cu1");
        assertEquals(1, signs.size());
        // The sign-in record names the scanning manager as its operator.
        assertEquals("cu2", signs.get(0).getOperatorUserId());
        // the member's own check finds the sign-in
        login("cu1");
        // The code page shown earlier is still alive; with cu1 logged in again, refresh asks for
        // cu1's own sign-in result and shows it in a dialog.
        code.findViewById(R.id.tv_refresh_sign_result).performClick();
        AppHost.settle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("成功签到"));
    }

    @Test
    public void codeScannedByANonManagerIsRefused() throws Exception {
        login("u1");
        approve(apply("cf2"));
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId("cf2");
        ConferenceJoinRecordQO qo = new ConferenceJoinRecordQO();
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setUserId("u1");
        qo.setConferenceQO(conferenceQO);
        // The join record's id is what this test encodes in the QR code, in place of the member's
        // code page.
        String joinId = post(ConferenceApiPaths.conferencePath + ConferenceApiPaths.joinQueryPath, qo)
                .getObject(ConferenceJoinRecord.class).getId();

        // cu1 does not manage cf2
        login("cu1");
        Activity scan = show(ScanQRCodeActivity.class, new Intent(app(), ScanQRCodeActivity.class).putExtra("conference_id", "cf2"));
        // createQrCode renders the id at size 400; frame() scales it into a 200-pixel square.
        scan(scan, QrCodeUtil.createQrCode(joinId, 400));

        Intent result = shadowOf(app()).getNextStartedActivity();
        assertEquals(ScanQRCodeResultActivity.class.getName(), result.getComponent().getClassName());
        // A refused scan opens the result page with the reason in sign_remark, and no sign-in
        // record is written.
        assertEquals("签到失败，无权限", result.getStringExtra("sign_remark"));
        assertTrue(signs("cf2", "u1").isEmpty());
    }

    @Test
    public void signInTimeIsChanged() {
        login("cu2");
        Conference conference = conference("cf2", "cu2");
        ManagerSignTimeActivity time = show(ManagerSignTimeActivity.class, new Intent(app(), ManagerSignTimeActivity.class)
                .putExtra("conference_data", JsonUtils.toJson(conference)));
        time.startTimeView.setText("2030-5-1 9:0");
        time.endTimeView.setText("2030-5-1 11:30");
        time.findViewById(R.id.tv_add_sign_time).performClick();
        // The add button appends the typed period to the conference's existing one, making two
        // rows.
        assertEquals(2, time.signTimeAdapter.getDataCount());
        time.findViewById(R.id.btn_sign_time_submit).performClick();
        AppHost.settle();

        assertTrue(time.isFinishing());
        // The conference is fetched again so the periods come from the server and not from the
        // page; index 1 is the added period.
        List<List<Date>> periods = conference("cf2", "cu2").getApplyInfo().getSignInDates();
        assertEquals(2, periods.size());
        assertEquals(time.dateFormat.format(periods.get(1).get(0)), "2030-05-01 09:00");
        assertEquals(time.dateFormat.format(periods.get(1).get(1)), "2030-05-01 11:30");
    }

    @Test
    public void creditApplicationIsStored() {
        login("cu1");
        // approve leaves cu2 logged in, so cu1 logs in again before the credit page is shown.
        approve(apply("cf2"));
        login("cu1");
        ConferenceCreditApplyActivity credit = show(ConferenceCreditApplyActivity.class,
                new Intent(app(), ConferenceCreditApplyActivity.class).putExtra("conference_data", JsonUtils.toJson(conference("cf2", "cu1"))));
        // cu1 has no recorded live watch time for cf2, so the page shows zero.
        assertEquals("0秒", credit.liveWatchTimeText.getText().toString());
        credit.findViewById(R.id.tv_conf_credit_confirm).performClick();
        AppHost.settle();

        assertTrue(credit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(credit).getResultCode());
        // credit() filters by cf2 and the logged-in cu1; one stored application is expected.
        JSONResultO stored = post("/conference/apply/credit/query", credit("cf2"));
        assertEquals(1, stored.getList(Object.class).size());
    }

@Test
    public void paidSignUpGoesThroughThePayScreens() {
        login("cu3");
        SignupInformationActivity signUp = show(SignupInformationActivity.class,
                new Intent(app(), SignupInformationActivity.class).putExtra("conference_id", "cf3"));
        signUp.conf_apply_sign.performClick();
        confirm();
        // the fee notice: 付费报名 creates the order and opens the pay screen
        confirm();
        ShadowActivity.IntentForResult started = shadowOf(signUp).getNextStartedActivityForResult();
        // 289 is the request code the sign-up page uses to start the pay screen, so the result can
        // be routed back to it.
        assertEquals(289, started.requestCode);
        Activity pay = show(SingleNativePayActivity.class, started.intent);
        // Balance pay is chosen, submitted, and its confirmation dialog accepted.
        pay.findViewById(com.calvera.baseresource.R.id.llBalancePay).performClick();
        pay.findViewById(com.calvera.baseresource.R.id.tvBtnSure).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
        AppHost.settle();
        // Robolectric does not return results between activities, so the pay screen's result code
        // and intent are handed to the sign-up page by hand.
        shadowOf(signUp).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppHost.settle();

        // A paid sign-up ends with the same toast and a pending record, as the free one does.
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        List<ConferenceApplyRecord> mine = applies("cf3", "cu3");
        assertEquals(1, mine.size());
        assertEquals("wait", mine.get(0).getStatus());
    }

    // ---------------------------------------------------------------- the app's calls

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The logged-in user's sign-up, as the sign-up page sends it; answers the stored record's id. */
    static String apply(String conferenceId) {
        ApplyJoinConferenceCommand command = new ApplyJoinConferenceCommand();
        // Reads the user that login stored, so a login must come first; joinType scene is the
        // value the test sends for every sign-up.
        command.setUserId(UserPrefs.getUser(app()).getId());
        command.setConferenceId(conferenceId);
        command.setJoinType("scene");
        JSONResultO result = post(ConferenceApiPaths.applyJoinPath, command);
        // A non-zero code fails the test with the server's message.
        assertEquals(result.getMessage(), "0", result.getCode());
        return result.getObject(ConferenceApplyRecord.class).getId();
    }

    /** cu2's approval, as the approval page sends it. */
    static void approve(String applyRecordId) {
        // Leaves cu2 logged in; callers log the member in again when they need it.
        login("cu2");
        CheckConferenceApplyCommand command = new CheckConferenceApplyCommand();
        command.setOperatorUserId("cu2");
        command.setConferenceApplyRecordId(applyRecordId);
        command.setApprove(true);
        assertEquals("0", post(ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyCheckPath, command).getCode());
    }

    static Conference conference(String id, String viewer) {
        ConferenceQO qo = new ConferenceQO();
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setId(id);
        // The viewer is sent as the login user and managers are fetched, so the result carries the
        // fields the manager and credit pages read.
        qo.setLoginUserId(viewer);
        qo.setFetchManagers(true);
        return post(ConferenceApiPaths.conferenceQueryPath, qo).getObject(Conference.class);
    }

    static List<ConferenceApplyRecord> applies(String conferenceId, String userId) {
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);
        ConferenceApplyRecordQO qo = new ConferenceApplyRecordQO();
        // Unlike conference(), which asks for one object, this asks for a list; the conference is
        // given as a nested query on its id.
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setUserId(userId);
        qo.setConferenceQO(conferenceQO);
        return post(ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyQueryPath, qo).getList(ConferenceApplyRecord.class);
    }

    static List<ConferenceSignInRecord> signs(String conferenceId, String userId) {
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);
        ConferenceSignInRecordQO qo = new ConferenceSignInRecordQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setUserId(userId);
        qo.setConferenceQO(conferenceQO);
        // Same filters as applies(), on the sign-in records path.
        return post(ConferenceApiPaths.conferencePath + ConferenceApiPaths.signQueryPath, qo).getList(ConferenceSignInRecord.class);
    }

    static BaseQO<String> credit(final String conferenceId) {
        ConferenceSignInRecordQO qo = new ConferenceSignInRecordQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        // The conference id is set directly on this query instead of nested, and the user comes
        // from UserPrefs, so a login must precede the call.
        qo.setConferenceId(conferenceId);
        qo.setUserId(UserPrefs.getUser(app()).getId());
        return qo;
    }

    /** Hands the scanner a camera frame showing the code, as the camera does. */
    static void scan(Activity scan, Bitmap code) {
        ZXingScannerView scanner = (ZXingScannerView) scan.findViewById(com.calvera.baseresource.R.id.zxing_scanner_view);
        // Under Robolectric Camera.open returns a shadow camera; only its preview size matters to
        // the scanner.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size tells the scanner how to read the frame's bytes, so it has to match the
        // width and height passed to frame().
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        // Calls the scanner's preview callback directly with a synthetic frame; settling lets the
        // decoded result be posted and handled.
        scanner.onPreviewFrame(frame(code, 640, 480), camera);
        AppHost.settle();
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets any request started by the button finish before the caller asserts.
        AppHost.settle();
    }

    /** A camera preview frame (its luminance plane) showing the picture, 200 pixels square, centred on a white ground. */
    static byte[] frame(Bitmap picture, int width, int height) {
        int size = 200;
        // width*height*3/2 is the size of a YUV 4:2:0 preview frame, 460800 bytes for 640x480;
        // only the first width*height luminance bytes are written and the rest stay zero.
        byte[] data = new byte[width * height * 3 / 2];
        // With 640x480 the square sits at left 220 and top 140, so columns 220 to 419 and rows 140
        // to 339 hold the picture.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int px = x - left;
                int py = y - top;
                boolean inside = px >= 0 && py >= 0 && px < size && py < size;
                // Each frame pixel samples the picture at a scaled position: for a 400-pixel code,
                // px 100 reads column 100*400/200 = 200.
                int color = inside ? picture.getPixel(px * picture.getWidth() / size, py * picture.getHeight() / size) : Color.WHITE;
                // Thresholding on red turns each pixel into full black or white luminance; 255
                // cast to byte is -1, read back by the decoder as bright.
                data[y * width + x] = (byte) (Color.red(color) > 128 ? 255 : 0);
            }
        }
        return data;
    }

    /** The shown list view holding review records. */
    static ListView recordList(android.view.View view) {
        // A list counts only if it is shown, has at least one row and its first item is an apply
        // record, which skips hidden tabs and other lists.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof ConferenceApplyRecord) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth-first over the children in order, so the first matching list in layout order
            // wins; null means none was found.
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = recordList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
