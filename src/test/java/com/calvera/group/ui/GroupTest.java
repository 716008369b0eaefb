/*
 * Exercises the group screens under Robolectric by opening routes and driving the activities they
 * start: watching a group, posting with a picture, replying, searching, and refusing an empty
 * post. `setUp` clears the static preference handles, fetches the common config through the shared
 * `keep` callback, requires code "0", then logs in u1 by querying the user and saving it to
 * UserPrefs. `request` reuses that same callback and nulls its result before every call, so
 * requests run one at a time and a stale answer cannot pass. `start` turns a route into a built
 * activity and waits a second for lists that refresh after a delay. Titles and replies end in
 * `nanoTime`, so each run's text differs from anything stored by an earlier run.
 */
package com.calvera.group.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.view.RichEditor;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.provider.GroupFragmentHelper;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.model.entity.Post;
import com.calvera.group.model.qo.GroupQO;
import com.calvera.group.model.qo.PostQO;
import com.calvera.user.ui.Places;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Groups through the app as it joins itself: routes, screens and PostEngine to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Set anew in `setUp` for each test from the Robolectric application.
     */
    private Application app;

    /**
     * A single callback holder shared by the config call and every `request`. Only the most recent
     * `result` is kept in it.
     */
    private final Places.Answer keep = new Places.Answer();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        // The cached preference handles are nulled so values from an earlier test's application
        // are not reused in this one.
        UserPrefs.preferences = null;
        ConfigPrefs.preferences = null;
        DeviceIdUtils.sharedPreferences = null;
        app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app, keep);
        AppHost.settle();
        // The common config answer must carry code "0" before the test continues.
        assertEquals("0", keep.result.getCode());
        login("u1");
    }

    @Test
    public void watchAGroupThenCountItAmongTheWatched() throws Exception {
        Activity detail = start(RouterPaths.groupDetail + "?group_id=grp-3");
        List<String> texts = texts(detail);
        assertTrue(texts.contains("基层医生交流圈"));
        assertTrue(texts.contains("+ 关注"));

        // Settles the watch request, then checks that the button switched to its cancel text and
        // that the count rose to 1.
        detail.findViewById(R.id.tv_group_watch).performClick();
        AppHost.settle();
        assertEquals("取消关注", ((TextView) detail.findViewById(R.id.tv_group_watch)).getText().toString());
        assertEquals("关注:1", ((TextView) detail.findViewById(R.id.tv_group_watch_num)).getText().toString());

        // the home's group page, handed out by the group provider; u1 already watched 糖尿病管理圈
        Fragment entry = (Fragment) GroupFragmentHelper.getGroupEntryFragmentClass().newInstance();
        // A bare FragmentActivity only hosts the fragment. `commitNow` attaches the fragment at
        // once, so its view exists after settling.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, entry).commitNow();
        AppHost.settle();
        List<String> page = AppHost.texts(entry.getView());
        // The count of 2 is the group u1 already watched plus grp-3, which was watched above.
        assertTrue(page.contains("已关注(2)"));
        assertTrue(page.contains("基层医生交流圈"));
    }

    @Test
    public void aPostWithAPictureIsStoredAndShownInTheGroup() throws IOException {
        // Storage permissions are granted up front, because the picture button leads to a picker
        // started for a result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity detail = start(RouterPaths.groupDetail + "?group_id=grp-4");
        detail.findViewById(R.id.img_group_float).performClick();
        detail.findViewById(R.id.tv_group_to_post).performClick();
        AppHost.settle();
        // Robolectric only records this start for a result, so the posting screen is built by hand
        // from the recorded intent.
        Intent toPostIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ToPostActivity toPost = Robolectric.buildActivity(ToPostActivity.class, toPostIntent).setup().get();

        String title = "压疮护理心得-" + System.nanoTime();
        ((EditText) toPost.findViewById(R.id.edt_post_title)).setText(title);
        ((RichEditor) toPost.findViewById(R.id.edt_post_content)).setText("勤翻身，保持皮肤干燥。");
        toPost.findViewById(R.id.btn_post_upload_pictures).performClick();
        Intent pick = shadowOf(toPost).getNextStartedActivityForResult().intent;
        // A small file is written to the cache directory, and its path is returned as the picker's
        // result under "select_result".
        File photo = new File(app.getCacheDir(), "care.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(toPost).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Settles up to 40 times until the picked picture appears in `images`. The loop stops at
        // that bound, and the assertion below then fails instead of hanging.
        for (int i = 0; i < 40 && toPost.images.isEmpty(); i++) {
            AppHost.settle();
        }
        assertEquals(1, toPost.images.size());

        // Submitting opens the post screen for a result, and its intent carries the new post's
        // "post_id".
        toPost.onTitleRightClicked();
        AppHost.settle();
        Intent shown = shadowOf(toPost).getNextStartedActivityForResult().intent;
        Activity post = Robolectric.buildActivity(PostActivity.class, shown).setup().get();
        AppHost.settle();
        assertTrue(texts(post).contains(title));

        PostQO qo = new PostQO();
        // The post id from that intent is used to read the stored post back and check that it kept
        // exactly one image.
        qo.setId(shown.getStringExtra("post_id"));
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        Post stored = request(GroupUrls.QUERY_POST, qo).getObject(Post.class);
        assertEquals(1, stored.getBaseInfo().getImages().size());

        // Reopening the group's detail must list the new title and a post count of 1.
        List<String> group = texts(start(RouterPaths.groupDetail + "?group_id=grp-4"));
        assertTrue(group.contains(title));
        assertTrue(group.contains("帖子:1"));
    }

    @Test
    public void aReplyShowsUnderThePost() {
        PostActivity post = (PostActivity) start(RouterPaths.groupPostDetail + "?post_id=gpost-1");
        assertTrue(texts(post).contains("冬季心血管疾病预防要点"));
        assertTrue(texts(post).contains("很实用，谢谢分享！"));
        post.findViewById(R.id.img_reply_post).performClick();
        Intent replyIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, replyIntent).setup().get();
        String text = "随访记录要及时-" + System.nanoTime();
        ((RichEditor) reply.findViewById(R.id.edt_reply_content)).setText(text);
        reply.onTitleRightClicked();
        AppHost.settle();
        assertTrue(reply.isFinishing());

        // Hands the reply screen's result code and intent back to the post screen, as Android
        // would when the reply screen returns.
        shadowOf(post).receiveResult(replyIntent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        AppHost.settle();
        RecyclerView replies = ((IRecyclerView) post.findViewById(R.id.container_post)).getRecyclerView();
        // Scrolls to the last item so the new reply's row is bound, then idles a second so it is
        // laid out. It must show the text and the "2楼" label.
        replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        List<String> texts = texts(post);
        assertTrue(texts.contains(text));
        assertTrue(texts.contains("2楼"));
    }

    @Test
    public void searchFindsAPostAndMineListsIt() {
        GroupSearchActivity search = (GroupSearchActivity) start(RouterPaths.groupSearch + "?type=post");
        // The search is triggered by calling `onSearch` directly with the keyword, skipping the
        // text field.
        search.onSearch("控糖");
        AppHost.settle();
        assertTrue(texts(search).contains("控糖饮食经验分享"));

        // The same post title must also appear on the account route's screen.
        assertTrue(texts(start(RouterPaths.groupAccount)).contains("控糖饮食经验分享"));
    }

    @Test
    public void anEmptyPostIsNotSent() {
        // Started directly with a "group_id" extra rather than through a route.
        Intent intent = new Intent(app, ToPostActivity.class).putExtra("group_id", "grp-5");
        ToPostActivity toPost = Robolectric.buildActivity(ToPostActivity.class, intent).setup().get();
        // With an empty title, submitting shows the title toast. With only a title, it shows the
        // content toast and the screen stays open.
        toPost.onTitleRightClicked();
        AppHost.settle();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        ((EditText) toPost.findViewById(R.id.edt_post_title)).setText("只有标题");
        toPost.onTitleRightClicked();
        AppHost.settle();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(toPost.isFinishing());

        PostQO count = new PostQO();
        GroupQO group = new GroupQO();
        group.setId("grp-5");
        count.setGroupQO(group);
        // A count query returns a number in `data`. Zero shows that neither attempt stored a post
        // in grp-5.
        count.setResultType(BaseQO.RESULT_TYPE_COUNT);
        assertEquals(0, ((Number) request(GroupUrls.QUERY_POST, count).getData()).intValue());
    }

    private List<String> texts(Activity activity) {
        // Collects every text under the window's decor view, so dialogs inside the activity's
        // window are included.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private void login(String userId) {
        BaseQO<String> qo = new BaseQO<>();
        qo.setId(userId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // Looks the user up by id as a single result. A null result fails before anything is
        // saved.
        Doctor user = request("/user/query", qo).getObject(Doctor.class);
        assertNotNull(user);
        UserPrefs.saveUser(app, user, true);
    }

    private JSONResultO request(String path, BaseQO qo) {
        // Clearing the result first guarantees that the `assertNotNull` below sees only this
        // call's answer.
        keep.result = null;
        PostEngine.requestObject(path, qo, keep);
        AppHost.settle();
        assertNotNull(keep.result);
        return keep.result;
    }

    /** Opens a route and starts the activity it asks for. */
    private Activity start(String uri) {
        // The route must resolve. The intent it queues is then taken off the application's
        // started-activity queue.
        assertTrue(RouterUtils.getInstance().openUri(uri));
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            // The activity class is loaded by the component's class name. A missing class fails
            // the test as an AssertionError.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        // lists that start refreshing after a delay
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AppHost.settle();
        return activity;
    }
}
