/*
 * Runs the offline-exam flow end to end under Robolectric. An examinee signs up with an ID card
 * and a photo, an admin approves or turns down the sign-up, the examinee's QR code is scanned to
 * sign in, and a missed exam shows as abandoned. The tests mix real screens with direct posts:
 * apply, approve, applies, signs and joinQuery build the commands and queries the pages send, so
 * one role's setup need not go through the UI. login switches the current user between roles, and
 * each post and screen acts as whoever logged in last. The helpers at the end play the device's
 * part: a gallery provider, a crop result written to the page's output file, and a camera frame
 * drawn from the QR bitmap.
 */
package com.calvera.exam.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baseresource.RouterPaths;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.fragment.ExamJoinListFragment;
import com.calvera.exam.model.command.admin.CheckOfflineExamApplyCommand;
import com.calvera.exam.model.command.user.ApplyJoinOfflineExamCommand;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;
import com.calvera.exam.model.entity.OfflineExamSignInRecord;
import com.calvera.exam.model.qo.OfflineExamApplyRecordQO;
import com.calvera.exam.model.qo.OfflineExamQO;
import com.calvera.exam.model.qo.OfflineExamSignInRecordQO;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.login;
import static com.calvera.user.ui.Places.post;
import com.calvera.user.ui.Places.Answer;

/**
 * Offline exams against the backend stand-in: signing up with a photo, the admin's review, the QR code sign-in and
 * the abandon records. Exam e1 is open for sign-up and administered by cu1; u1 signed up for e4, which ended unattended.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJoinFlowTest {

    /**
     * Runs once before any test, so all tests share this server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /** The config with the API address, as the app's start loads it. */
    @Before
    public void loadConfig() {
        // Runs before each test; settle lets the config request complete before the test logs in.
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        AppHost.settle();
    }

    @Test
    public void signUpWithPhotoIsStoredAndShown() throws IOException {
        login("u1");
        // route -> list of exams -> the exam's detail -> sign-up
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.examJoinMain));
        ExamJoinMainActivity main = show(ExamJoinMainActivity.class, next());
        ExamJoinListFragment list = (ExamJoinListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_exam_offline_join_fragment);
        // Clicks the exam's row by its shown title, searching the fragment's view for its
        // RecyclerView.
        clickRow(list.recyclerView, "2026年护理技能应急考核");
        ExamJoinDetailActivity detail = show(ExamJoinDetailActivity.class, next());
        // e1 is open and u1 has not signed up, so the button offers sign-up.
        assertEquals("我要报名", detail.signButton.getText().toString());
        detail.signButton.performClick();
        ExamJoinSignUpActivity signUp = show(ExamJoinSignUpActivity.class, next());
        assertEquals("张三", signUp.nameView.getText().toString());
        assertTrue(AppHost.texts(signUp.getWindow().getDecorView()).contains("13800000000"));

        // The ID-card row opens an input dialog, which type fills and confirms.
        signUp.findViewById(R.id.rl_id_card).performClick();
        type("110101199001011237");
        // a photo picked from the gallery, cropped, then uploaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With these permissions granted, the page's camera and storage checks pass without
        // asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gallery is registered under the MediaStore authority, so the page's lookup of the picked
        // content URI resolves to the JPEG written here.
        File picked = new File(app().getCacheDir(), "gallery/photo.jpg");
        writeJpeg(picked);
        Gallery.path = picked.getAbsolutePath();
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Gallery.class).create(media);
        // The photo row opens a choice, and its album entry starts a gallery pick for a result.
        signUp.findViewById(R.id.rl_personal_photo).performClick();
        signUp.albumView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The URI is never read as a file; the page resolves it through Gallery to the path set
        // above.
        shadowOf(signUp).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        AppHost.settle();
        // The page then starts a crop for a result; answerWithPicture writes a picture to the
        // crop's output file and returns OK, and the upload follows.
        answerWithPicture(signUp);
        confirmIfAsked();
        assertEquals("个人照片上传成功", ShadowToast.getTextOfLatestToast());

        // Sign-up asks for confirmation in a dialog, which confirm presses.
        signUp.signButton.performClick();
        confirm();
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        // The stored record is read back by a direct query: pending, with the typed ID card and an
        // uploaded image that has a default size.
        List<OfflineExamApplyRecord> mine = applies("e1", "u1");
        assertEquals(1, mine.size());
        assertEquals("wait", mine.get(0).getStatus());
        assertEquals("110101199001011237", mine.get(0).getIdCard());
        assertNotNull(mine.get(0).getRealImage().getSpecImageMap().get("default"));
        // the page lists the record and now offers to cancel
        assertEquals("取消报名", signUp.signButton.getText().toString());
        ListView records = (ListView) signUp.findViewById(R.id.conf_list_apply_record);
        // Header views are counted by the adapter, so they are subtracted, and the first real row
        // sits at the header count.
        assertEquals(1, records.getAdapter().getCount() - records.getHeaderViewsCount());
        View row = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
        assertEquals("待审核", ((TextView) row.findViewById(R.id.tv_exam_record_status)).getText().toString());
    }

    @Test
    public void signUpWithoutPhotoIsRefused() {
        login("mw1");
        // Opened by explicit intent with the exam id and a not_apply join status, skipping the
        // list.
        ExamJoinSignUpActivity signUp = show(ExamJoinSignUpActivity.class, new Intent(app(), ExamJoinSignUpActivity.class)
                .putExtra("offlineExamId", "e1").putExtra("joinStatus", "not_apply"));
        signUp.findViewById(R.id.rl_id_card).performClick();
        type("410101199203041232");
        // With no photo, the confirmed sign-up only gets a toast: no record is stored and the
        // button keeps its sign-up label.
        signUp.signButton.performClick();
        confirm();

        assertEquals("请上传个人照片", ShadowToast.getTextOfLatestToast());
        assertTrue(applies("e1", "mw1").isEmpty());
        assertEquals("确定报名", signUp.signButton.getText().toString());
    }

    @Test
    public void adminApprovesASignUp() throws IOException {
        login("mw2");
        // mw2's sign-up is posted directly; cu1 then logs in and reviews it through the screens.
        String recordId = apply("e1");
        login("cu1");
        ExamJoinDetailActivity detail = show(ExamJoinDetailActivity.class, new Intent(app(), ExamJoinDetailActivity.class)
                .putExtra("offlineExamId", "e1"));
        // As e1's admin, cu1 sees the manager button, and the main button turns into the sign-in
        // scan.
        assertEquals(View.VISIBLE, detail.managerButton.getVisibility());
        assertEquals("签到扫描", detail.signButton.getText().toString());
        ExamJoinApprovalActivity approval = approvalOf(detail, recordId);
        assertEquals("钱进", approval.nameView.getText().toString());
        approval.findViewById(R.id.adopt).performClick();
        AppHost.settle();

        // Approving closes the review page and stores the approved status.
        assertTrue(approval.isFinishing());
        OfflineExamApplyRecord stored = applies("e1", "mw2").get(0);
        assertEquals("approved", stored.getStatus());
        // the examinee now has a join record: the QR code of the sign-in
        JSONResultO join = post(ExamUrls.joinQuery, joinQuery("e1", "mw2"));
        assertNotNull(join.getData());
    }

    @Test
    public void adminTurnsDownASignUpWithTheReasonTyped() throws IOException {
        login("cr1");
        String recordId = apply("e1");
        login("cu1");
        ExamJoinDetailActivity detail = show(ExamJoinDetailActivity.class, new Intent(app(), ExamJoinDetailActivity.class)
                .putExtra("offlineExamId", "e1"));
        ExamJoinApprovalActivity approval = approvalOf(detail, recordId);
        // The refusal reason field is editable; the refusal is sent after the reason is typed.
        EditText reason = (EditText) approval.findViewById(R.id.tvConditionTitle);
        assertTrue(reason.isEnabled());
        reason.setText("照片不清晰");
        approval.findViewById(R.id.not).performClick();
        AppHost.settle();

        assertTrue(approval.isFinishing());
        assertEquals("disapproved", applies("e1", "cr1").get(0).getStatus());
    }

    @Test
    public void qrCodeCarriesTheJoinRecordAndScanningItSignsIn() throws IOException {
        login("cu2");
        // apply runs as cu2 and approve logs in as cu1, so cu2 logs in again before opening its
        // own page.
        approve(apply("e1"));
        login("cu2");
        ExamJoinDetailActivity mine = show(ExamJoinDetailActivity.class, new Intent(app(), ExamJoinDetailActivity.class)
                .putExtra("offlineExamId", "e1"));
        assertEquals(View.VISIBLE, mine.signInButton.getVisibility());
        mine.signInButton.performClick();
        ExamJoinQRCodeActivity code = show(ExamJoinQRCodeActivity.class, next());
        // The QR bitmap is taken from the ImageView and later drawn into a camera frame for the
        // scanner.
        Bitmap qr = ((BitmapDrawable) code.qrCodeImage.getDrawable()).getBitmap();

        login("cu1");
        ExamJoinDetailActivity admin = show(ExamJoinDetailActivity.class, new Intent(app(), ExamJoinDetailActivity.class)
                .putExtra("offlineExamId", "e1"));
        admin.signButton.performClick();
        ExamJoinMipcaActivityCapture scan = show(ExamJoinMipcaActivityCapture.class, next());
        ZXingScannerView scanner = (ZXingScannerView) scan.findViewById(com.calvera.baseresource.R.id.zxing_scanner_view);
        // The camera's preview size is set to the frame's 640 by 480, since the scanner reads the
        // frame size from the camera's parameters.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame(qr, 640, 480), camera);
        AppHost.settle();

        // The scan by cu1 stores one sign-in for cu2 with cu1 as operator, and closes the scan
        // page.
        assertEquals("签到成功，该学员可以考试", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
        List<OfflineExamSignInRecord> signs = signs("e1", "cu2");
        assertEquals(1, signs.size());
        assertEquals("cu1", signs.get(0).getOperatorUserId());
        // the examinee's own check finds the sign-in
        login("cu2");
        // The refresh on the code page checks the sign-in and shows the result in a dialog's
        // message.
        code.findViewById(R.id.tv_refresh_sign_result).performClick();
        AppHost.settle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("成功签到"));
    }

    @Test
    public void anUnattendedExamIsRecordedAsAbandoned() {
        login("u1");
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.examJoinMain));
        ExamJoinMainActivity main = show(ExamJoinMainActivity.class, next());
        main.findViewById(R.id.tv_exam_abandon_record).performClick();
        ExamJoinAbandonRecodeActivity abandon = show(ExamJoinAbandonRecodeActivity.class, next());

        // u1 has one abandoned exam, e4, listed with its title and u1's name.
        assertEquals("1", abandon.abandonTimesView.getText().toString());
        List<String> shown = AppHost.texts(abandon.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("院感防控技能考核") && shown.contains("张三"));
        // The missed exam's sign-up is stored with the status quit.
        assertEquals("quit", applies("e4", "u1").get(0).getStatus());
    }

    // ---------------------------------------------------------------- the app's calls

    static Application app() {
        // The application Robolectric runs, used by every helper.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next started activity's intent and fails with a message rather than handing null
     * to show.
     */
    public static Intent next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The logged-in user's sign-up with an uploaded photo, as the sign-up page sends it; answers the record's id. */
    static String apply(String examId) throws IOException {
        // nanoTime keeps each call's photo file name apart.
        File photo = new File(app().getCacheDir(), "photo-" + System.nanoTime() + ".jpg");
        writeJpeg(photo);
        // Answer receives the upload's response; settle must run before its result is read.
        Answer uploaded = new Answer();
        PostEngine.uploadData(new UploadFileData(photo), new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
            }
        }, uploaded, (PostEngine.OnCallListener) null);
        AppHost.settle();
        ApplyJoinOfflineExamCommand command = new ApplyJoinOfflineExamCommand();
        command.setUserId(UserPrefs.getUser(app()).getId());
        command.setOfflineExamId(examId);
        command.setUserName(UserPrefs.getUser(app()).getBaseInfo().getName());
        command.setIdCard("410101198805061236");
        // The uploaded image's id ties the photo to the sign-up.
        command.setRealImageId(uploaded.result.getObject(Image.class).getId());
        JSONResultO result = post(ExamUrls.applyJoin, command);
        // Code "0" marks success; otherwise the server's message is shown in the failure.
        assertEquals(result.getMessage(), "0", result.getCode());
        return result.getObject(OfflineExamApplyRecord.class).getId();
    }

    /** cu1's approval, as the approval page sends it. */
    static void approve(String recordId) {
        // Leaves cu1 logged in; callers log in again when they need another user.
        login("cu1");
        CheckOfflineExamApplyCommand command = new CheckOfflineExamApplyCommand();
        command.setOperatorUserId("cu1");
        command.setOfflineExamApplyRecordId(recordId);
        command.setApprove(true);
        assertEquals("0", post(ExamUrls.applyCheck, command).getCode());
    }

    /**
     * A list query of one user's sign-ups for one exam, as the answer's records.
     */
    static List<OfflineExamApplyRecord> applies(String examId, String userId) {
        OfflineExamQO examQO = new OfflineExamQO();
        examQO.setId(examId);
        OfflineExamApplyRecordQO qo = new OfflineExamApplyRecordQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setUserId(userId);
        qo.setOfflineExamQO(examQO);
        return post(ExamUrls.applyQuery, qo).getList(OfflineExamApplyRecord.class);
    }

    /**
     * The same list query, for one user's sign-ins at one exam.
     */
    static List<OfflineExamSignInRecord> signs(String examId, String userId) {
        OfflineExamQO examQO = new OfflineExamQO();
        examQO.setId(examId);
        OfflineExamSignInRecordQO qo = new OfflineExamSignInRecordQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setUserId(userId);
        qo.setOfflineExamQO(examQO);
        return post(ExamUrls.signQuery, qo).getList(OfflineExamSignInRecord.class);
    }

    /**
     * Only builds the query; the caller posts it and reads its data, a single record since the
     * result type is unique.
     */
    static BaseQO<String> joinQuery(String examId, String userId) {
        OfflineExamQO examQO = new OfflineExamQO();
        examQO.setId(examId);
        com.calvera.exam.model.qo.OfflineExamJoinRecordQO qo = new com.calvera.exam.model.qo.OfflineExamJoinRecordQO();
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setUserId(userId);
        qo.setOfflineExamQO(examQO);
        return qo;
    }

    // ---------------------------------------------------------------- the host's part

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the work the button starts complete before the caller checks.
        AppHost.settle();
    }

    /** A mobile network asks before uploading: the user goes on. */
    static void confirmIfAsked() {
        // Only a showing AlertDialog whose positive button reads 继续上传 is confirmed; with no such
        // dialog nothing is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()
                && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("继续上传")) {
            confirm();
        }
    }

    /** Types into the input dialog on top and confirms it. */
    public static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first EditText found in the dialog's view tree gets the text.
        editText(dialog.getWindow().getDecorView()).setText(text);
        confirm();
    }

    /**
     * Depth-first search that returns the first EditText found, or null when there is none.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's gallery: every picture it is asked for is the file at path. */
    public static final class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; the test sets it before the page
         * queries.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI or projection, answers one row whose DATA column holds
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The crop activity the page started writes a picture to the page's output file and returns. */
    public static void answerWithPicture(Activity activity) throws IOException {
        // The crop must have been started for a result; its EXTRA_OUTPUT URI names the file the
        // page reads afterwards.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()));
        // The result intent is empty because the page reads the picture from its own output file.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        AppHost.settle();
    }

    public static void writeJpeg(File file) throws IOException {
        // Creates the parent folders, such as gallery under the cache directory, before writing.
        file.getParentFile().mkdirs();
        // A 64 by 64 black picture with a red diagonal, written as JPEG.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i, i, 0xFF0000);
        }
        ImageIO.write(image, "jpg", file);
    }

    /** Clicks the row showing the text in the list inside the view. */
    static void clickRow(View view, String text) {
        // Only rows laid out as children are searched; a row scrolled out of view is not found and
        // the method throws.
        RecyclerView list = recycler(view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHost.texts(list));
    }

    /**
     * Depth-first search for the first RecyclerView in the tree, or null.
     */
    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The admin's way from the exam's page to the review of one sign-up. */
    static ExamJoinApprovalActivity approvalOf(ExamJoinDetailActivity detail, String recordId) {
        // The manager button opens the admin's record list; the row holding the record id is
        // clicked and the approval page returned.
        detail.managerButton.performClick();
        ExamJoinAdminActivity admin = show(ExamJoinAdminActivity.class, next());
        ListView records = (ListView) admin.findViewById(R.id.lv_exam_admin_record);
        int row = rowOf(records, recordId);
        records.performItemClick(records.getAdapter().getView(row, null, records), row, row);
        return show(ExamJoinApprovalActivity.class, next());
    }

    /**
     * Index of the row whose apply record has the id; throws when no row has it.
     */
    static int rowOf(ListView list, String recordId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (recordId.equals(((OfflineExamApplyRecord) list.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no record " + recordId);
    }

    /** A camera preview frame (its luminance plane) showing the picture, 200 pixels square, centred on a white ground. */
    static byte[] frame(Bitmap picture, int width, int height) {
        // For a 640 by 480 frame, left is 220 and top is 140, so the picture covers x 220 to 419
        // and y 140 to 339.
        int size = 200;
        // Sized as an NV21 buffer, width times height luminance bytes plus half as much for
        // colour: 640*480*3/2 = 460800; only the luminance plane is written, and the colour bytes
        // stay 0.
        byte[] data = new byte[width * height * 3 / 2];
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int px = x - left;
                int py = y - top;
                boolean inside = px >= 0 && py >= 0 && px < size && py < size;
                // Each frame pixel samples the picture scaled to 200 pixels: px times the bitmap
                // width over 200 maps 0 to 199 onto the bitmap.
                int color = inside ? picture.getPixel(px * picture.getWidth() / size, py * picture.getHeight() / size) : Color.WHITE;
                // Thresholds on the red channel: above 128 becomes 255 and the rest 0, so the
                // white ground is full brightness and dark modules are 0.
                data[y * width + x] = (byte) (Color.red(color) > 128 ? 255 : 0);
            }
        }
        return data;
    }
}
