/*
 * Covers the continuing-education screens against the server started once for the class, with the
 * common config loaded before each test. login stores a medical worker as the current user, and
 * screens are then opened either through a router URI or directly through show. show keeps
 * LearningActivity controllers in opened so that closeCourses can destroy them after each test.
 * The static helpers post queries straight to the server (resource, applies), so a test checks
 * what was stored and not only what the screen shows.
 */
package com.calvera.learning.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.provider.LearningFragmentHelper;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.command.ApplyJoinLearningCommand;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.entity.LearningResource;
import com.calvera.learning.model.qo.LearningApplyRecordQO;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.model.qo.LearningResourceQO;
import com.calvera.learning.ui.fragment.LearningListFragment;
import com.fendarel.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.post;

/**
 * Continuing education against the backend stand-in: the course list, applying for a course, practice answers
 * checked by the server and the grades list. cu1 and cu2 are medical workers; cu2 has applied for ln1 and ln3.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and holds
     * only that test's LearningActivity controllers.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        // Loads the common config before each test, because the screens below read it when they
        // send requests.
        PostEngine.getCommonConfig(app());
        AppHost.settle();
    }

    @After
    public void closeCourses() {
        // LearningActivity polls download progress until it is destroyed
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy run in lifecycle order on controllers that setup left
            // resumed, so the course screen's polling ends with the test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theCourseListComesFromTheProvider() {
        login("cu1");
        // The provider helper's factory must return the list fragment type, with an empty Bundle
        // as its arguments.
        assertTrue(LearningFragmentHelper.createLearningListFragment(new Bundle()) instanceof LearningListFragment);

        // openUri records the started intent on the shadow application, and that intent is then
        // built into the entry screen.
        RouterUtils.getInstance().openUri(RouterPaths.learningMain);
        LearningEntryActivity entry = show(LearningEntryActivity.class, shadowOf(app()).getNextStartedActivity());
        LearningListFragment list = (LearningListFragment) entry.getSupportFragmentManager().findFragmentById(R.id.learning_main_fragment_container);
        // At least four courses are required, so extra courses on the server do not break the
        // test.
        assertTrue(list.adapter.getDataCount() >= 4);
        // expired stays -1 if no row has id ln4, in which case the checks below cannot pass.
        int expired = -1;
        for (int i = 0; i < list.adapter.getDataCount(); i++) {
            if ("ln4".equals(list.adapter.getItem(i).getId())) {
                expired = i;
            }
        }
        assertTrue(list.adapter.getItem(expired).getStatus().getFinish());
        // the course past its end date is labelled expired and offers no apply button
        RecyclerView.ViewHolder row = list.adapter.onCreateViewHolder(new FrameLayout(entry), 0);
        list.adapter.onBindViewHolder(row, expired);
        assertEquals("已过期", ((TextView) row.itemView.findViewById(R.id.tv_learn_state)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_learn).getVisibility());
    }

    @Test
    public void aCourseApplyIsStored() {
        login("cu1");
        LearningActivity course = show(LearningActivity.class, new Intent(app(), LearningActivity.class).putExtra("learning_id", "ln3"));
        // Before applying, cu1 has not applied for ln3, which is why the click below brings up the
        // apply dialog.
        assertEquals("not_apply", course.learning.getLearningStatus());
        clickResource(course, 0);
        Dialog apply = ShadowDialog.getLatestDialog();
        assertEquals("心肺复苏术培训", ((TextView) apply.findViewById(R.id.tv_apply_title)).getText().toString());
        // Confirming sends the apply, and settle gives the response time to update the screen
        // before storage is queried.
        apply.findViewById(R.id.tv_apply_confirm).performClick();
        settle();

        List<LearningApplyRecord> records = applies("cu1", "ln3");
        assertEquals(1, records.size());
        assertEquals("learning", records.get(0).getStatus());
        assertEquals("learning", course.learning.getLearningStatus());
        // RESULT_OK shows the course screen reports the apply back to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(course).getResultCode());
    }

    @Test
    public void anExpiredCourseCannotBeApplied() {
        login("cu1");
        LearningActivity course = show(LearningActivity.class, new Intent(app(), LearningActivity.class).putExtra("learning_id", "ln4"));
        clickResource(course, 0);

        assertEquals("该课程已过期!", ShadowToast.getTextOfLatestToast());
        // The expired course shows a toast and stores no apply record for cu1.
        assertTrue(applies("cu1", "ln4").isEmpty());
    }

    @Test
    public void aPracticeAnswerIsMarkedWrongAndRight() {
        login("cu1");
        // The apply goes straight to the API, and a code of "0" counts as success, so the play
        // screen treats cu1 as joined to ln1.
        ApplyJoinLearningCommand command = new ApplyJoinLearningCommand();
        command.setLearningId("ln1");
        command.setUserId("cu1");
        assertEquals("0", post(LearningConstants.APPLY_JOIN_LEARNING, command).getCode());

        // The play screen receives the lesson as JSON in its extra, fetched together with its
        // questions by resource.
        LearningPlayActivity play = show(LearningPlayActivity.class, new Intent(app(), LearningPlayActivity.class)
                .putExtra("learning_resource_data", JsonUtils.toJson(resource("ln1", 0))));
        assertTrue(play.player.getUrl().endsWith("/files/cpr-demo.mp4"));
        ListView questions = (ListView) play.findViewById(R.id.list_learning_question);
        assertEquals(2, questions.getAdapter().getCount());
        // The row view comes from the adapter with no recycled view, and clicking position 0 opens
        // the first question's dialog.
        questions.performItemClick(questions.getAdapter().getView(0, null, questions), 0, 0);

        // For the first question, option 0 is the wrong answer and option 1, stored as "B", is the
        // right one; the result text and answer status update after each tick.
        chooseOption(play, 0);
        assertEquals("回答错误，请再想一想", play.answerResultView.getText().toString());
        assertEquals("wrong", play.questionAdapter.getItem(0).getAnswerStatus());

        chooseOption(play, 1);
        assertEquals("回答正确", play.answerResultView.getText().toString());
        assertEquals("right", play.questionAdapter.getItem(0).getAnswerStatus());
        assertEquals("B", play.questionAdapter.getItem(0).getAnswer());
        // the lesson is finished only when both questions are right
        assertEquals("learning", resource("ln1", 0).getFinishStatus());
    }

    @Test
    public void theGradesListTheAppliedCourses() {
        login("cu2");
        RouterUtils.getInstance().openUri(RouterPaths.learningAccountGrade);
        AccountGradeActivity grades = show(AccountGradeActivity.class, shadowOf(app()).getNextStartedActivity());

        // cu2 has applied for two courses, so the grades adapter holds exactly two rows.
        assertEquals(2, grades.adapter.getCount());
        List<String> texts = AppHost.texts(grades.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("心肺复苏术培训") && texts.contains("高血压规范化诊疗进展"));
        assertTrue(texts.toString(), texts.contains("学习中") && texts.contains("学习结果"));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible, so its
        // first requests are already sent when settle runs.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Only LearningActivity controllers are kept, so only they are torn down after each test.
        if (type == LearningActivity.class) {
            opened.add(controller);
        }
        settle();
        return controller.get();
    }

    static void settle() {
        // Three rounds of one second of looper time, each followed by AppHost.settle, also let
        // work started by the previous round's responses finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            AppHost.settle();
        }
    }

    /** Taps a lesson row of the course screen (row 0 is the course's header). */
    static void clickResource(LearningActivity course, int index) {
        // Row 0 of the list is the course header, so lesson index is shown at list position index
        // + 1; a fresh row view is made with no recycled view, and the id passed is 0.
        ListView list = course.pullRefreshListView.getRefreshableView();
        list.performItemClick(list.getAdapter().getView(index + 1, null, list), index + 1, 0);
        settle();
    }

    /** Ticks an option in the open question dialog. */
    static void chooseOption(LearningPlayActivity play, int index) {
        // The question dialog has to be open already, because the option list is looked up inside
        // it.
        ListView options = (ListView) play.questionDialog.findViewById(R.id.list_question_option);
        View row = play.optionAdapter.getView(index, null, options);
        row.findViewById(R.id.check_option).performClick();
        settle();
    }

    /**
     * Logs a stored medical worker in. The app's login keeps the user in UserPrefs, which in this package stores
     * every user as type "user"; the worker is kept with its own type, as the medical workers' packages keep it,
     * so that the screens for medical workers open.
     */
    static void login(String userId) {
        UserQO qo = new UserQO();
        qo.setId(userId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        MedicalWorker worker = post("/user/query", qo).getObject(MedicalWorker.class);
        // The worker's own type is read before saveUser, because the stored copy is overwritten
        // below with that type put back.
        String type = worker.getUserType();
        UserPrefs.saveUser(app(), worker, true);
        worker.setUserType(type);
        // commit writes synchronously, so a screen opened right after the login reads the worker
        // with its own type.
        UserPrefs.preferences.edit().putString("user", JsonUtils.toJsonTyped(worker, null)).commit();
    }

    /**
     * Only page 1 is fetched, so index counts within that page; the login user id comes from
     * UserPrefs, so login must run first, and questions are included in the result.
     */
    static LearningResource resource(String learningId, int index) {
        LearningQO learningQO = new LearningQO();
        learningQO.setId(learningId);
        LearningResourceQO qo = new LearningResourceQO();
        qo.setLearningQO(learningQO);
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(1);
        qo.setLoginUserId(UserPrefs.getUser(app()).getId());
        qo.setFetchQuestion(true);
        return post(LearningConstants.QUERY_LEARNING_RESOURCE, qo).getObject(PaginationO.class).getList(LearningResource.class).get(index);
    }

    /**
     * The query asks for a list of one user's applies to one course; an empty list means no apply
     * was stored.
     */
    static List<LearningApplyRecord> applies(String userId, String learningId) {
        LearningQO learningQO = new LearningQO();
        learningQO.setId(learningId);
        LearningApplyRecordQO qo = new LearningApplyRecordQO();
        qo.setUserId(userId);
        qo.setLearningQO(learningQO);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        return post(LearningConstants.QUERY_LEARNING_APPLY_RECORD, qo).getList(LearningApplyRecord.class);
    }

}
