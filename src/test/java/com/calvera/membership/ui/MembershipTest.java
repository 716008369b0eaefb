/*
 * Covers the society screens against the server started once for the class, with the common config
 * loaded before each test. Screens are mostly opened by router URI and then built from the started
 * intent by the shared show helper, using next and the input and picture helpers taken from the
 * exam join tests. The apply tests log in u1 and then query the server through post, so each
 * stored record, and not only the toast, is checked. authRecords counts a user's authentication
 * records before and after an action, so records left by other tests sharing the server do not
 * affect the result.
 */
package com.calvera.membership.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.login;
import static com.calvera.user.ui.Places.post;
import static com.calvera.exam.activity.ExamJoinFlowTest.next;
import static com.calvera.exam.activity.ExamJoinFlowTest.type;
import static com.calvera.exam.activity.ExamJoinFlowTest.answerWithPicture;
import static com.calvera.exam.activity.ExamJoinFlowTest.writeJpeg;
import com.calvera.exam.activity.ExamJoinFlowTest.Gallery;

/**
 * The society: members and branches by tab, members of an organization, joining, and member
 * authentication, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, so every test shares the server and any records stored by the
        // others.
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        // The screens read the common config loaded here when they build their requests.
        PostEngine.getCommonConfig(app());
        AppHost.settle();
    }

    @Test
    public void membersAndBranchesAreListedByTab() {
        // openUri returns true only when the route was handled, so an unknown route fails here
        // instead of at the next step.
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipMain));
        MembershipMainActivity main = show(MembershipMainActivity.class, next());
        // Text is read only under fl_content, so tab buttons and titles do not count as list
        // entries.
        List<String> shown = AppHost.texts(main.findViewById(R.id.fl_content));
        // personal members only: the organization member is not among them
        assertTrue(shown.toString(), shown.contains("赵敏") && shown.contains("钱进") && shown.contains("李明"));
        assertFalse(shown.contains("朝阳区疾病预防控制中心"));
        // The branch tab replaces the member list in the same container, so the member name must
        // disappear.
        main.findViewById(R.id.btn_hospital).performClick();
        AppHost.settle();
        shown = AppHost.texts(main.findViewById(R.id.fl_content));
        assertTrue(shown.toString(), shown.contains("朝阳区第二医院") && shown.contains("金水区总医院"));
        assertFalse(shown.contains("赵敏"));

        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipNingxia));
        MembershipNingXiaMainActivity ningxia = show(MembershipNingXiaMainActivity.class, next());
        // The intro is loaded into the WebView as data, and the shadow's last loaded data is what
        // gets checked.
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
        // The organization id and name travel as query parameters, and the screen uses the name as
        // its title.
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipMembersInOrg
                + "?organization_id=org1&organization_name=东城区社区卫生服务中心"));
        MemberActivity members = show(MemberActivity.class, next());
        assertEquals("东城区社区卫生服务中心", members.getTitle().toString());
        assertEquals(3, members.memberAdapter.getCount());
        ListView list = members.memberList.getRefreshableView();
        // the organization member has no user: its row opens nothing
        list.performItemClick(null, 2, 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Clicking position 0 starts the detail screen for the first member, whose worker id is
        // mw1.
        list.performItemClick(null, 0, 0);

        Intent detailIntent = next();
        assertEquals(MedicalWorkerDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("mw1", detailIntent.getStringExtra("medical_worker_id"));
        // the detail page lists the worker's memberships through the membership provider
        MedicalWorkerDetailActivity detail = show(MedicalWorkerDetailActivity.class, detailIntent);
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("东城区社区卫生服务中心"));
        // The duty text reads as the membership role, which shows the detail page took it from the
        // membership data.
        assertEquals("会员", ((TextView) detail.findViewById(R.id.tv_duty_set)).getText().toString());
    }

    @Test
    public void joinApplyIsStoredAndListed() {
        // u1 is a plain user, so screens meant for medical workers refuse u1.
        login("u1");
        // the form-link screen is for medical workers only; this app's users are plain users
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipApply));
        // The form screen closes itself at once and shows a toast, so only isFinishing and the
        // toast can be checked.
        Activity formLink = show(MemberApplyActivity.class, next());
        assertTrue(formLink.isFinishing());
        assertEquals("只有医务人员才能申请会员", ShadowToast.getTextOfLatestToast());

        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.membershipMain));
        MembershipMainActivity main = show(MembershipMainActivity.class, next());
        // The right-hand title button on the main screen starts the individual apply screen.
        main.findViewById(R.id.tv_right).performClick();
        MemberApplyChoiceForIndividualActivity apply = show(MemberApplyChoiceForIndividualActivity.class, next());
        // The name field is filled in from the logged-in user.
        assertEquals("张三", apply.nameEdit.getText().toString());
        // org3: 朝阳区第二医院
        apply.orgListView.performItemClick(null, 2, 0);
        // Submitting sends the apply for the organization chosen at position 2; the toast confirms
        // the server accepted it.
        apply.findViewById(R.id.btn_apply_submit).performClick();
        AppHost.settle();
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        MemberQO qo = new MemberQO();
        qo.setUserId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        // Exactly one record for u1 in the wait state shows the apply was stored once and awaits
        // review.
        List<OrgJoinApplyRecord> records = post(MemberUrls.queryApplyPath, qo).getList(OrgJoinApplyRecord.class);
        assertEquals(1, records.size());
        assertEquals("wait", records.get(0).getCurrentStatus());

        // The next started screen is the apply record list, which must show the pending state.
        MemberRecodeActivity recode = show(MemberRecodeActivity.class, next());
        assertTrue(AppHost.texts(recode.getWindow().getDecorView()).contains("待审核"));
    }

    @Test
    public void authApplyIsStoredAndReviewedReadOnly() throws IOException {
        login("u1");
        // Wi-Fi, mounted external storage and the camera and storage permissions are all set
        // before the screen opens, so the photo steps below find them in place.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The count is taken first, so the check below is one more than before instead of a fixed
        // total.
        int before = authRecords("u1").size();

        MemberAuthActivity auth = show(MemberAuthActivity.class, new Intent(app(), MemberAuthActivity.class));
        assertEquals("张三", auth.nameText.getText().toString());
        assertEquals("13800000000", auth.mobileText.getText().toString());
        // Tapping the degree row opens an input, and type enters the degree text into it.
        auth.findViewById(R.id.rl_degree).performClick();
        type("本科");
        // a photo picked from the gallery, cropped, then uploaded
        File picked = new File(app().getCacheDir(), "gallery/photo.jpg");
        // A real JPEG is written at the picked path, and Gallery.path is set before the provider
        // is created under the MediaStore authority, so the content Uri returned below resolves to
        // that file.
        writeJpeg(picked);
        Gallery.path = picked.getAbsolutePath();
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Gallery.class).create(media);
        auth.findViewById(R.id.rl_personal_photo).performClick();
        auth.albumText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result is fed back with a content Uri under the media authority, which the
        // registered Gallery provider answers.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        AppHost.settle();
        // answerWithPicture completes the picture step before the upload toast is checked.
        answerWithPicture(auth);
        assertEquals("个人照片上传成功", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());

        List<MedicalWorkerAuthApplyRecord> mine = authRecords("u1");
        assertEquals(before + 1, mine.size());
        // The newest record is taken as the last in the list, and must be waiting with the degree
        // typed and a default head image.
        MedicalWorkerAuthApplyRecord stored = mine.get(mine.size() - 1);
        assertEquals("wait", stored.getStatus());
        assertEquals("本科", stored.getEducation());
        assertNotNull(stored.getHeadImage().getSpecImageMap().get("default"));

        MemberAuthRecordActivity records = show(MemberAuthRecordActivity.class, new Intent(app(), MemberAuthRecordActivity.class));
        assertEquals(before + 1, records.adapter.getCount());
        assertTrue(AppHost.texts(records.getWindow().getDecorView()).contains("待审核"));
        // Clicking the first record opens the review screen, which is built from the started
        // intent.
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
        // Same logged-in user as the stored apply; the record count is taken before the attempt so
        // the refusal can be shown by an unchanged count.
        login("u1");
        int before = authRecords("u1").size();
        MemberAuthActivity auth = show(MemberAuthActivity.class, new Intent(app(), MemberAuthActivity.class));
        auth.findViewById(R.id.rl_name).performClick();
        // An empty name is typed into the name row's input, which the submit then refuses with a
        // toast while the screen stays open.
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

    /**
     * The user id is nested inside a UserQO, and the query asks for all of that user's
     * authentication records as a list.
     */
    static List<MedicalWorkerAuthApplyRecord> authRecords(String userId) {
        UserQO user = new UserQO();
        user.setId(userId);
        MedicalWorkerAuthApplyRecordQO qo = new MedicalWorkerAuthApplyRecordQO();
        qo.setUserQO(user);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        return post(MemberUrls.authQueryPath, qo).getList(MedicalWorkerAuthApplyRecord.class);
    }
}
