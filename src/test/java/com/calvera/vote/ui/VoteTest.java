/*
 * Drives voting end to end under Robolectric against the AppHost backend. Before each test, setUp
 * nulls the static preference holders, fetches the common config and user u1 through one shared
 * Places.Answer, and saves that user as logged in. The first test opens the vote route, picks an
 * activity by title, opens the candidate list and one candidate's detail, then votes twice and
 * checks that the count rises by one only. The second test calls VoteApi directly for an activity
 * that has ended. The helper show builds whatever activity an intent names; rowWithText finds a
 * list row by its text.
 */
package com.calvera.vote.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.user.ui.Places;
import com.calvera.vote.R;
import com.calvera.vote.api.VoteApi;
import com.calvera.vote.model.entity.VoteActivity;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Votes through the app as it joins itself: the route, the screens and the vote counted by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    /**
     * The current test's application; Robolectric gives each test a new one, and setUp assigns it.
     */
    private Application app;

    /**
     * One listener reused for every request; its result is set to null before each request so an
     * earlier answer can't satisfy a later assertion.
     */
    private final Places.Answer keep = new Places.Answer();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        // Nulled so the preference holders are not carried over from an earlier test's
        // application.
        UserPrefs.preferences = null;
        ConfigPrefs.preferences = null;
        DeviceIdUtils.sharedPreferences = null;
        app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app, keep);
        AppHost.settle();
        // Code "0" is the success code; the user query below relies on the config having loaded.
        assertEquals("0", keep.result.getCode());
        BaseQO<String> qo = new BaseQO<>();
        qo.setId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // Cleared so that a failed query leaves null and the next getObject call fails, rather
        // than reading the config answer.
        keep.result = null;
        PostEngine.requestObject("/user/query", qo, keep);
        AppHost.settle();
        UserPrefs.saveUser(app, keep.result.getObject(Doctor.class), true);
    }

    @Test
    public void aVoteIsCountedOnceAndASecondVoteTheSameDayIsRefused() {
        // openUri returns false when no route matches, so this also checks that the route is
        // registered.
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.voteMain));
        VoteMainActivity main = (VoteMainActivity) show(shadowOf(app).getNextStartedActivity());
        ListView activities = ((PullToRefreshListView) main.findViewById(R.id.lv_vote_main)).getRefreshableView();
        // The last row with a matching title wins because the loop doesn't stop early; rows whose
        // item is null are skipped.
        int position = -1;
        for (int i = 0; i < activities.getAdapter().getCount(); i++) {
            VoteActivity activity = (VoteActivity) activities.getAdapter().getItem(i);
            if (activity != null && "年度最美基层医生评选".equals(activity.getBaseInfo().getTitle())) {
                position = i;
            }
        }
        activities.performItemClick(null, position, position);
        // Taken from main's shadow, not the application's, because the list activity started it.
        VoteCandidateActivity candidates = (VoteCandidateActivity) show(shadowOf(main).getNextStartedActivity());
        assertTrue(AppHost.texts(candidates.getWindow().getDecorView()).contains("李明"));

        // Finds the candidate's row among the laid-out list children and clicks that row's own
        // detail button.
        rowWithText(candidates.getWindow().getDecorView(), "李明").findViewById(R.id.btn_detail).performClick();
        VoteDetailActivity detail = (VoteDetailActivity) show(shadowOf(candidates).getNextStartedActivity());
        TextView votes = (TextView) detail.findViewById(R.id.tv_vote_num);
        // The expected count after one vote, e.g. a shown "12" gives "13"; the text must parse as
        // an int.
        String counted = String.valueOf(Integer.parseInt(votes.getText().toString()) + 1);

        detail.findViewById(R.id.btn_vote).performClick();
        AppHost.settle();
        assertEquals(counted, votes.getText().toString());

        // A second vote on the same day must be refused with the toast, leaving the count at the
        // value after the first vote.
        detail.findViewById(R.id.btn_vote).performClick();
        AppHost.settle();
        assertEquals("今天已为该候选人投过票，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(counted, votes.getText().toString());
    }

    @Test
    public void aVoteAfterTheActivityEndedIsRefused() {
        keep.result = null;
        // The backend's refusal arrives in keep's message, which must be the ended text.
        VoteApi.vote(app, "vote-c5", keep);
        AppHost.settle();
        assertNotNull(keep.result);
        assertEquals("投票已结束", keep.result.getMessage());
    }

    /**
     * Loads the class named by the intent's component and builds it through setup, then settles so
     * its requests finish. An unknown class becomes an AssertionError, which fails the test.
     */
    private Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    /** The row of a ListView that shows a text. */
    private static View rowWithText(View root, String text) {
        // Depth-first. A ListView is first checked row by row, returning the first direct child
        // whose texts contain the text; if no row matches, it is searched again as a ViewGroup, as
        // is any other group. Gives null when nothing matches.
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = rowWithText(group.getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
