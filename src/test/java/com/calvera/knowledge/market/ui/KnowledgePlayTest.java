/*
 * Drives the lesson-play screen under Robolectric through its three resource tabs, against a
 * server started once for the class and a user logged in before each test. For each tab, the list
 * fragment is taken from the ViewPager's adapter and its first row is clicked. The checks are then
 * made on the result: the player's URL for the video, an ACTION_VIEW intent pointing at a cached
 * file for the file, and a question screen for the questionnaire. The main looper is advanced by
 * hand between steps, and AppHost.settle runs after each click, because loading and downloading
 * finish asynchronously and the assertions would otherwise run before results exist.
 */
package com.calvera.knowledge.market.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;

import com.calvera.AppHost;
import com.calvera.knowledge.KnowledgeHost;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.KBResourceListFragment;
import com.superplayer.library.SuperPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Studying a bought lesson: its video plays on the player, its file is downloaded into the knowledge cache and opened
 * (from the cache the second time), and its questionnaire is previewed.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePlayTest {

    /**
     * Runs once before any test in the class, so every test talks to the same server and sees what
     * earlier tests stored there.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * Runs before each test, so each test starts from KnowledgeHost's logged-in state instead of
     * relying on an earlier test.
     */
    @Before
    public void login() {
        KnowledgeHost.startLoggedIn();
    }

    @Test
    public void playsTheVideoCachesTheFileAndPreviewsTheQuestions() throws Exception {
        // The lessonId extra selects the lesson the activity loads, and the title check shows that
        // its data reached the window before any tab is used.
        KnowLedgePlayActivity play = KnowledgeHost.show(new Intent(KnowledgeHost.app(), KnowLedgePlayActivity.class)
                .putExtra("lessonId", "les-m1"));
        assertTrue(AppHost.texts(play.getWindow().getDecorView()).contains("心肺复苏规范操作"));
        // The pager is switched with smoothScroll false, so the tab changes at once and there is
        // no animation left for the looper to run.
        ViewPager pager = (ViewPager) play.findViewById(R.id.vpMain);

        // the video
        click(resources(play, 0), 0);
        SuperPlayer player = (SuperPlayer) play.findViewById(R.id.view_super_player);
        assertTrue(player.getUrl(), player.getUrl().endsWith("/files/cpr-demo.mp4"));

        // the file: downloaded into the cache, then opened
        pager.setCurrentItem(1, false);
        // Settling after the tab switch lets the tab's list lay out its rows, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet.
        AppHost.settle();
        click(resources(play, 1), 0);
        // The confirmation is handled only if a dialog is showing, so the test passes whether or
        // not the app asks first; isShowing keeps a dialog left from an earlier step from being
        // clicked.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            // not on wifi: the download is confirmed first
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent opened = null;
        // Polls for up to 100 rounds of 50 ms of looper time, which is at most 5 seconds, and
        // stops at the first recorded activity start; if nothing starts, opened is still null when
        // the loop ends.
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            AppHost.settle();
            opened = shadowOf(KnowledgeHost.app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The intent's data Uri path is used directly as a local file path, so the cached copy can
        // be read from disk.
        File cached = new File(opened.getData().getPath());
        // the cache names the file by its address and suffix
        assertTrue(cached.getName(), cached.getName().endsWith("cpr-guide.pdf.pdf"));
        // Compares the whole file, decoded as UTF-8, with the exact text the server serves for
        // this resource, which shows the download wrote the full body.
        assertEquals("stand-in 心肺复苏操作指南 (PDF)", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
        // the second time it opens from the cache, without a download
        click(resources(play, 1), 0);
        // No looper time passes between the second click and this read, so the file must open
        // during the click and settle; equal Uris mean the same cached file was reused.
        Intent again = shadowOf(KnowledgeHost.app()).getNextStartedActivity();
        assertEquals(opened.getData(), again.getData());

        // the questionnaire preview
        pager.setCurrentItem(2, false);
        AppHost.settle();
        click(resources(play, 2), 0);
        // The questionnaire click has to start CourseExamActivity; KnowledgeHost.next hands back
        // that started screen.
        CourseExamActivity exam = KnowledgeHost.next();
        // Three seconds of looper time let the exam screen load its questions before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Three children in the option group means the first question rendered with three choices.
        assertEquals(3, ((RadioGroup) exam.findViewById(R.id.llButton)).getChildCount());
        assertTrue(AppHost.texts(exam.getWindow().getDecorView()).contains("1.(单选题)成人胸外按压的频率为"));
        // Asserting that nothing else started shows the preview opened only the exam screen.
        assertNull(shadowOf(KnowledgeHost.app()).getNextStartedActivity());
    }

    /**
     * This relies on getItem returning the fragment the pager shows, because the click goes
     * through that fragment's recycler view.
     */
    private static KBResourceListFragment resources(KnowLedgePlayActivity play, int tab) {
        return (KBResourceListFragment) ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) play.findViewById(R.id.vpMain))
                .getAdapter()).getItem(tab);
    }

    /**
     * position is an adapter position, and its row must already be laid out; otherwise the view
     * holder lookup is null.
     */
    private static void click(KBResourceListFragment list, int position) {
        list.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle();
    }
}
