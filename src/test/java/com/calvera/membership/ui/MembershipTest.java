package com.calvera.membership.ui;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.medical.ui.MedicalWorkerDetailActivity;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.OrgJoinApplyRecord;
import com.calvera.membership.model.qo.MemberQO;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The society: members and branches by tab, members of an organization, joining, and member
 * authentication, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        PostEngine.getCommonConfig(app());
        AppHost.settle();
    }

    @Test
    public void membersAndBranchesAreListedByTab() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipMain));
        MembershipMainActivity main = show(MembershipMainActivity.class, next());
        List<String> shown = AppHost.texts(main.findViewById(R.id.fl_content));
        // personal members only: the organization member is not among them
        assertTrue(shown.toString(), shown.contains("赵敏") && shown.contains("钱进") && shown.contains("李明"));
        assertFalse(shown.contains("朝阳区疾病预防控制中心"));
        main.findViewById(R.id.btn_hospital).performClick();
        AppHost.settle();
        shown = AppHost.texts(main.findViewById(R.id.fl_content));
        assertTrue(shown.toString(), shown.contains("朝阳区第二医院") && shown.contains("金水区总医院"));
        assertFalse(shown.contains("赵敏"));

        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipNingxia));
        MembershipNingXiaMainActivity ningxia = show(MembershipNingXiaMainActivity.class, next());
        WebView intro = (WebView) ningxia.findViewById(R.id.web_intro);
        assertTrue(shadowOf(intro).getLastLoadData().data.contains("为辖区居民提供基本医疗和公共卫生服务"));
        // personal members here are the regular ones; the council lists the directors
        ningxia.findViewById(R.id.btn_personal).performClick();
        AppHost.settle();
        shown = AppHost.texts(ningxia.findViewById(R.id.fl_content));
        assertTrue(shown.toString(), shown.contains("赵敏") && !shown.contains("李明"));
        ningxia.findViewById(R.id.btn_council).performClick();
        AppHost.settle();
        shown = AppHost.texts(ningxia.findViewById(R.id.fl_content));
        assertTrue(shown.toString(), shown.contains("李明") && !shown.contains("赵敏"));
    }

    @Test
    public void memberRowOpensTheMedicalWorkersDetail() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipMembersInOrg
                + "?organization_id=org1&organization_name=东城区社区卫生服务中心"));
        MemberActivity members = show(MemberActivity.class, next());
        assertEquals("东城区社区卫生服务中心", members.getTitle().toString());
        assertEquals(3, members.memberAdapter.getCount());
        ListView list = members.memberList.getRefreshableView();
        // the organization member has no user: its row opens nothing
        list.performItemClick(null, 2, 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
        list.performItemClick(null, 0, 0);

        Intent detailIntent = next();
        assertEquals(MedicalWorkerDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("mw1", detailIntent.getStringExtra("medical_worker_id"));
        // the detail page lists the worker's memberships through the membership provider
        MedicalWorkerDetailActivity detail = show(MedicalWorkerDetailActivity.class, detailIntent);
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("东城区社区卫生服务中心"));
    }

    @Test
    public void joinApplyIsStoredAndListed() {
        login("u1");
        // the form-link screen is for medical workers only; this app's users are plain users
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipApply));
        Activity formLink = show(MemberApplyActivity.class, next());
        assertTrue(formLink.isFinishing());
        assertEquals("只有医务人员才能申请会员", ShadowToast.getTextOfLatestToast());

        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipMain));
        MembershipMainActivity main = show(MembershipMainActivity.class, next());
        main.findViewById(R.id.tv_right).performClick();
        MemberApplyChoiceForIndividualActivity apply = show(MemberApplyChoiceForIndividualActivity.class, next());
        assertEquals("张三", apply.nameEdit.getText().toString());
        // org3: 朝阳区第二医院
        apply.orgListView.performItemClick(null, 2, 0);
        apply.findViewById(R.id.btn_apply_submit).performClick();
        AppHost.settle();
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        MemberQO qo = new MemberQO();
        qo.setUserId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        List<OrgJoinApplyRecord> records = post(MemberUrls.queryApplyPath, qo).getList(OrgJoinApplyRecord.class);
        assertEquals(1, records.size());
        assertEquals("wait", records.get(0).getCurrentStatus());

        MemberRecodeActivity recode = show(MemberRecodeActivity.class, next());
        assertTrue(AppHost.texts(recode.getWindow().getDecorView()).contains("待审核"));
    }

    @Test
    public void authApplyIsStoredAndReviewedReadOnly() throws IOException {
        login("u1");
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = authRecords("u1").size();

        MemberAuthActivity auth = show(MemberAuthActivity.class, new Intent(app(), MemberAuthActivity.class));
        assertEquals("张三", auth.nameText.getText().toString());
        assertEquals("13800000000", auth.mobileText.getText().toString());
        auth.findViewById(R.id.rl_degree).performClick();
        type("本科");
        // a photo picked from the gallery, cropped, then uploaded
        File picked = new File(app().getCacheDir(), "gallery/photo.jpg");
        writeJpeg(picked);
        Gallery.path = picked.getAbsolutePath();
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Gallery.class).create(media);
        auth.findViewById(R.id.rl_personal_photo).performClick();
        auth.albumText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        AppHost.settle();
        answerWithPicture(auth);
        assertEquals("个人照片上传成功", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());

        List<MedicalWorkerAuthApplyRecord> mine = authRecords("u1");
        assertEquals(before + 1, mine.size());
        MedicalWorkerAuthApplyRecord stored = mine.get(mine.size() - 1);
        assertEquals("wait", stored.getStatus());
        assertEquals("本科", stored.getEducation());
        assertNotNull(stored.getHeadImage().getSpecImageMap().get("default"));

        MemberAuthRecordActivity records = show(MemberAuthRecordActivity.class, new Intent(app(), MemberAuthRecordActivity.class));
        assertEquals(before + 1, records.adapter.getCount());
        assertTrue(AppHost.texts(records.getWindow().getDecorView()).contains("待审核"));
        records.refreshListView.getRefreshableView().performItemClick(null, 0, 0);
        MemberAuthReviewActivity review = show(MemberAuthReviewActivity.class, next());
        List<String> shown = AppHost.texts(review.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("张三") && shown.contains("本科") && shown.contains("13800000000"));
        // read only: no submit, and a field row takes no input
        assertNull(review.findViewById(R.id.btn_submit));
        assertFalse(review.findViewById(R.id.tv_degree).hasOnClickListeners());
    }

    @Test
    public void authApplyWithAnEmptyNameIsRefused() {
        login("u1");
        int before = authRecords("u1").size();
        MemberAuthActivity auth = show(MemberAuthActivity.class, new Intent(app(), MemberAuthActivity.class));
        auth.findViewById(R.id.rl_name).performClick();
        type("");
        auth.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();
        assertEquals("补全姓名信息再报名", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        assertEquals(before, authRecords("u1").size());
    }

    // ---------------------------------------------------------------- helpers

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    /** Logs a stored server user in as the app's login does: the user is kept in UserPrefs. */
    static void login(String userId) {
        UserQO qo = new UserQO();
        qo.setId(userId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        UserPrefs.saveUser(app(), post("/user/query", qo).getObject(MedicalWorker.class), true);
    }

    static List<MedicalWorkerAuthApplyRecord> authRecords(String userId) {
        UserQO user = new UserQO();
        user.setId(userId);
        MedicalWorkerAuthApplyRecordQO qo = new MedicalWorkerAuthApplyRecordQO();
        qo.setUserQO(user);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        return post(MemberUrls.authQueryPath, qo).getList(MedicalWorkerAuthApplyRecord.class);
    }

    static JSONResultO post(String path, BaseQO query) {
        final JSONResultO[] result = new JSONResultO[1];
        PostEngine.requestObject(path, query, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                result[0] = resultO;
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                result[0] = resultO;
            }
        });
        AppHost.settle();
        return result[0];
    }

    /** Types into the shown input dialog and confirms it. */
    static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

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

    /** The crop activity the page started writes a picture to the page's output file and returns. */
    static void answerWithPicture(Activity activity) throws IOException {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        AppHost.settle();
    }

    static void writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** The media store as far as the page reads it: every picked image is the file at path. */
    public static final class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
}
