/*
 * Exercises the lecture room screens against the server AppHost starts: the room's lists, a
 * special's detail and its player, and creating then editing a special. Each test first stores a
 * logged-in user through Places.login. It then opens a screen either by route or with a
 * JSON-encoded entity in the health_special_data or health_lesson_data extra. The local show then
 * runs the main looper and AppHost.settle until the screen's delayed load returns. The tests read
 * server state apart from the screens through special and lesson, which post a unique-result query
 * and decode the answer.
 */
package com.calvera.school.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.user.ui.Places;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.qo.HealthLessonQO;
import com.calvera.school.model.qo.HealthSpecialQO;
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
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.login;
import static com.calvera.user.ui.Places.post;

/**
 * The lecture room against the backend stand-in: the room's specials and lessons, a special's lessons played, and
 * a user's own special created and edited. u1 (13800000000) writes specials; cu1 is the author of hs1.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureRoomTest {

    /**
     * Runs once for the class, before any test, so all four tests share one server and whatever
     * the others have saved on it.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        // Runs before each test: the common config is requested and settled, so every screen
        // starts with it loaded.
        PostEngine.getCommonConfig(app());
        AppHost.settle();
    }

    @Test
    public void lectureRoomListsSpecialsAndLessons() {
        login("u1");
        RouterUtils.getInstance().openUri(RouterPaths.schoolSpecialMain);
        // The route starts the room screen, and its intent is taken from the application's record
        // of started activities.
        LectureRoomActivity room = show(LectureRoomActivity.class, shadowOf(app()).getNextStartedActivity());

        // the approved specials, most collected first; the special still in review is not among them
        assertTrue(room.specials.size() >= 4);
        assertEquals("儿童常见病护理", room.specials.get(0).getTitle());
        for (HealthSpecial special : room.specials) {
            assertTrue(!"hs5".equals(special.getId()));
        }
        // the approved lessons that are shown, newest first (hl5 is hidden by its author)
        assertEquals(4, room.lessons.size());
        assertEquals("小儿发热的家庭护理", room.lessons.get(0).getTitle());
        List<String> texts = AppHost.texts(room.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("热门专题") && texts.contains("小儿发热的家庭护理"));

        // the first picture opens its special
        room.findViewById(R.id.ratioImageView1).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(LectureRoomDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The special travels as JSON in the extra, so it is decoded to read its id.
        assertEquals("hs3", JsonUtils.fromJson(detail.getStringExtra("health_special_data"), HealthSpecial.class).getId());
    }

    @Test
    public void aSpecialPlaysItsLesson() {
        login("u1");
        // The detail screen is fed the server's own copy of hs1, fetched through special, in the
        // same extra the room passes.
        LectureRoomDetailActivity detail = show(LectureRoomDetailActivity.class, new Intent(app(), LectureRoomDetailActivity.class)
                .putExtra("health_special_data", JsonUtils.toJson(special("hs1"))));
        assertEquals("高血压防治专题", detail.titleView.getText().toString());
        // a visitor sees the shown lessons only
        assertEquals(2, detail.lessons.size());

        // the row's play button opens the lesson's player, which plays its first media
        ListView list = detail.listView;
        // getView with a null convertView inflates a fresh row for position 2 without laying out
        // the list.
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.tv_lesson_play).performClick();
        LectureRoomPlayActivity play = show(LectureRoomPlayActivity.class, shadowOf(app()).getNextStartedActivity());
        assertEquals("认识高血压", play.titleView.getText().toString());
        assertEquals(2, play.buttonLayout.getChildCount());
        assertTrue(play.videoPlayer.isPlaying());
        assertTrue(play.videoPlayer.getPlayer().getUrl().endsWith("/files/cpr-demo.mp4"));

        // the newer player counts the play on the server
        int before = lesson("hl1").getStatus().getPlayNum();
        LecVideoPlayActivity video = show(LecVideoPlayActivity.class, new Intent(app(), LecVideoPlayActivity.class)
                .putExtra("health_lesson_data", JsonUtils.toJson(lesson("hl1"))));
        assertTrue(video.player.getUrl().endsWith("/files/cpr-demo.mp4"));
        assertEquals(before + 1, (int) lesson("hl1").getStatus().getPlayNum());
        assertEquals(String.valueOf(before + 1), video.playCountView.getText().toString());
    }

    @Test
    public void aNewSpecialIsSavedAndEdited() throws IOException {
        login("u1");
        // An intent without the health_special_data extra opens the editor for a new special.
        LectureRoomEditActivity create = show(LectureRoomEditActivity.class, new Intent(app(), LectureRoomEditActivity.class));
        ((EditText) create.findViewById(R.id.tv_title_content)).setText("家庭急救常识");
        ((EditText) create.findViewById(R.id.tv_summary_content)).setText("常见意外的现场处置");
        // Saving is driven by calling the title bar's right-button handler directly; settle lets
        // the save request answer.
        create.onTitleRightClicked();
        AppHost.settle();

        assertTrue(create.isFinishing());
        // The save both finishes the editor and starts the user's own list, whose first entry must
        // be the new special by u1.
        LectureRoomListActivity mine = show(LectureRoomListActivity.class, shadowOf(app()).getNextStartedActivity());
        assertEquals("家庭急救常识", mine.lectureList.get(0).getTitle());
        HealthSpecial saved = mine.lectureList.get(0);
        assertEquals("u1", saved.getAuthorInfo().getUserId());

        // a cover uploaded earlier, for another column, is remembered
        File cover = new File(app().getCacheDir(), "cover.png");
        // Any small file serves as the upload body; it is written to the app's cache directory
        // first.
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7, 8, 9});
        Places.Answer uploaded = new Places.Answer();
        // Uploads the file as the app does, with both listeners left empty; Places.Answer keeps
        // the result whether the upload succeeds or fails.
        PostEngine.uploadData(new UploadFileData(cover.getPath()), new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesRead, long contentLength, boolean done) {
            }
        }, uploaded, new PostEngine.OnCallListener() {
            @Override
            public void onListenCall(okhttp3.Call call) {
            }
        });
        AppHost.settle();
        // Stores the uploaded image id under app_healthspecialid; the edit below must still leave
        // the special's cover unset.
        ConfigPrefs.preferences.edit().putString("app_healthspecialid", uploaded.result.getObject(Image.class).getId()).apply();

        // The editor receives the saved special as JSON, so it opens filled in for editing rather
        // than blank.
        LectureRoomEditActivity edit = show(LectureRoomEditActivity.class, new Intent(app(), LectureRoomEditActivity.class)
                .putExtra("health_special_data", JsonUtils.toJson(saved)));
        EditText title = (EditText) edit.findViewById(R.id.tv_title_content);
        assertEquals("家庭急救常识", title.getText().toString());
        title.setText("家庭急救常识(修订)");
        edit.onTitleRightClicked();
        AppHost.settle();

        // Read back from the server, not from the screen, so the edit is shown to be stored.
        assertEquals("家庭急救常识(修订)", special(saved.getId()).getTitle());
        // it keeps its own cover
        assertNull(special(saved.getId()).getTitleImage());
        // Saving an edit starts the special's detail screen, which must show the new title.
        LectureRoomDetailActivity detail = show(LectureRoomDetailActivity.class, shadowOf(app()).getNextStartedActivity());
        assertEquals("家庭急救常识(修订)", detail.titleView.getText().toString());
        // the author may add lessons to it
        assertEquals(View.VISIBLE, detail.addContentLayout.getVisibility());
    }

    @Test
    public void anEditWithAnEmptyTitleIsRefused() {
        login("u1");
        LectureRoomEditActivity create = show(LectureRoomEditActivity.class, new Intent(app(), LectureRoomEditActivity.class));
        ((EditText) create.findViewById(R.id.tv_summary_content)).setText("只有简介");
        // With the summary filled but the title empty, the editor must refuse on its own: it shows
        // the input_title toast, stays open and starts no other screen.
        create.onTitleRightClicked();
        AppHost.settle();

        assertEquals(app().getString(R.string.input_title), ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds the screen and lets its first load (started after half a second) come back. */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Three rounds of one second of main-looper time, each followed by settle, give three
        // seconds in all. A load posted with a half-second delay runs in the first round, and the
        // later rounds let any work it posts run too.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            AppHost.settle();
        }
        return activity;
    }

    static HealthSpecial special(String id) {
        HealthSpecialQO qo = new HealthSpecialQO();
        qo.setId(id);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // RESULT_TYPE_UNIQUE asks for a single entity, which getObject decodes into one
        // HealthSpecial.
        return post(ApiUrls.QUERY_HEALTH_SPECIAL, qo).getObject(HealthSpecial.class);
    }

    static HealthLesson lesson(String id) {
        HealthLessonQO qo = new HealthLessonQO();
        qo.setId(id);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // Same query shape as special, decoded into one HealthLesson so its play count can be
        // compared.
        return post(ApiUrls.QUERY_HEALTH_LESSON, qo).getObject(HealthLesson.class);
    }

}
