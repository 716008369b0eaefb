/*
 * Drives user u1 through the whole online exam flow under Robolectric: the main list, the exam
 * detail, the four questions, handing in, the score screen, and finally a direct backend query of
 * the stored assignment record. Each screen is reached the same way. A click or route queues an
 * intent, `next()` takes it off the application's started-activity queue, and `show` builds that
 * activity. So every step relies on the previous action having started exactly the activity the
 * test expects. The helpers find views by their visible text. `layout()` must run before any list
 * row or pager page is searched, because only laid-out children can be found.
 */
package com.calvera.exam.online.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.exam.R;
import com.calvera.exam.model.qo.OfflineExamQO;
import com.calvera.exam.online.ExamApi;
import com.calvera.exam.online.fragment.OnlineExamMainFragment;
import com.calvera.exam.online.model.entity.OfflineExamAssignRecord;
import com.calvera.exam.online.model.qo.OfflineExamAssignRecordQO;
import com.fendarel.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.login;
import static com.calvera.user.ui.Places.post;

/**
 * An online exam against the backend stand-in: u1 is approved for exam e3 (in progress, four questions of 25 points,
 * 60 to pass), answers it and gets the score the stand-in computes from the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineExamTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, before any test, so the server is up when the first
        // request is sent.
        AppHost.startServer();
    }

    @Test
    public void answeringTheExamGivesTheComputedScore() {
        // The common config request is sent and settled before logging in, so the later requests
        // run after it has completed.
        PostEngine.getCommonConfig(app());
        AppHost.settle();
        login("u1");
        // `openUri` only queues the intent for the routed screen, and `next()` on the following
        // line picks it up. A false return means the route did not resolve.
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.examOnlineMain));
        OnlineExamMainActivity main = show(OnlineExamMainActivity.class, next());
        layout();
        // The first fragment held by the main activity is taken to be the list of waiting exams.
        // Row 0's id is "ea3", which is not the exam id "e3" used later for the record query.
        OnlineExamMainFragment waiting = (OnlineExamMainFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals("ea3", waiting.adapter.getItem(0).getId());
        // Finds the row by its title among the rows on screen, which is why `layout()` runs just
        // before this.
        clickRow(waiting.getView(), "心血管内科线上理论考试");
        OnlineExamDetailActivity detail = show(OnlineExamDetailActivity.class, next());
        assertEquals("心血管内科线上理论考试", detail.titleView.getText().toString());

        // the exam is on: confirm and start it
        detail.beginExamView.performClick();
        // The confirm dialog's button starts the question screen, and the intent for it is read on
        // the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        OnlineExamQuestionActivity exam = show(OnlineExamQuestionActivity.class, next());
        layout();
        // the back key only asks whether to leave
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(exam.isFinishing());
        // Dismissing this dialog matters: later `getLatestDialog()` calls must return the hand-in
        // dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(4, exam.adapter.getCount());
        choose(exam, 0, "A");
        choose(exam, 1, "A");
        choose(exam, 2, "A");
        ((EditText) page(exam, 3).findViewById(R.id.et_exam_question_answer)).setText("心脏");
        // Pressing "next" on the last page opens the hand-in dialog instead of turning the page.
        page(exam, 3).findViewById(R.id.btn_exam_question_next).performClick();
        Dialog handIn = ShadowDialog.getLatestDialog();
        handIn.findViewById(R.id.button).performClick();
        // Lets the hand-in request finish, so the check screen's intent is queued before `next()`
        // reads it.
        AppHost.settle();

        // three of four right: the multiple choice wants A and C
        OnlineExamCheckActivity check = show(OnlineExamCheckActivity.class, next());
        assertTrue(AppHost.texts(check.getWindow().getDecorView()).contains("心血管内科线上理论考试"));
        check.scoreQueryView.performClick();
        OnlineExamScoreActivity score = show(OnlineExamScoreActivity.class, next());
        // Three right answers at 25 points each give 75, which is shown as "75.0分". Because 75 is
        // at least the pass mark of 60, the screen shows the congratulation text.
        assertEquals("75.0分", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("恭喜您，成功通过考试！", ((TextView) score.findViewById(R.id.tv_encourage_text)).getText().toString());

        // Reads the record straight from the backend, so the saved status, score and result are
        // checked apart from what the screens showed.
        OfflineExamAssignRecord stored = assignRecord("e3", "u1");
        assertEquals("exam_finish", stored.getStatus());
        // A tolerance of 0.001 allows for the score being compared as a double.
        assertEquals(75.0, stored.getScore(), 0.001);
        assertEquals("pass", stored.getResult());
    }

    // ---------------------------------------------------------------- helpers

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent next() {
        // Each call removes one intent from the queue, so calls must match the starts one for one.
        // A null intent means the last action started nothing.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Lets the main thread draw a frame, so lists and pagers lay out what they were given. */
    static void layout() {
        // Advances the paused main looper by 100 ms and runs the tasks due in that time, then
        // settles the remaining work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.settle();
    }

    /** Clicks the row showing the text in the list inside the view. */
    static void clickRow(View view, String text) {
        android.support.v7.widget.RecyclerView list = recycler(view);
        // Only rows currently attached as children are searched, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The failure message lists every text in the list, to show what was actually on screen.
        throw new AssertionError("no row " + text + " in " + AppHost.texts(list));
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null when
     * the tree has none.
     */
    static android.support.v7.widget.RecyclerView recycler(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns to the question and ticks the option with that letter. */
    static void choose(OnlineExamQuestionActivity exam, int index, String letter) {
        // Each option view is tagged with its letter string, so the tag "A" finds option A on that
        // page.
        page(exam, index).findViewWithTag(letter).performClick();
    }

    /** The shown page of the question, after turning to it. */
    static View page(OnlineExamQuestionActivity exam, int index) {
        // Passing false turns the page without animation, so it is in place once `layout()`
        // returns.
        exam.viewPager.setCurrentItem(index, false);
        layout();
        // The pager also keeps neighbouring pages as children, so the page is picked by its
        // counter text. For example, index 2 of 4 gives "3/4".
        String number = (index + 1) + "/" + exam.adapter.getCount();
        ViewGroup pager = exam.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (AppHost.texts(pager.getChildAt(i)).contains(number)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + number);
    }

    /**
     * Builds a single-result query that matches the user id together with a nested exam query
     * carrying the exam id, then parses the returned object.
     */
    static OfflineExamAssignRecord assignRecord(String examId, String userId) {
        OfflineExamQO examQO = new OfflineExamQO();
        examQO.setId(examId);
        OfflineExamAssignRecordQO qo = new OfflineExamAssignRecordQO();
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setUserId(userId);
        qo.setOfflineExamQO(examQO);
        return post(ExamApi.QUERY_OFFLINE_EXAM_ASSIGN_RECORD, qo).getObject(OfflineExamAssignRecord.class);
    }

}
