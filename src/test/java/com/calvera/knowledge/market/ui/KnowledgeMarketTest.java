/*
 * Checks the lesson market behind the market route. The recommendation row must list only lessons
 * on sale, newest first. Buying a lesson whose permission has expired must go through the balance
 * payment, and afterwards both the list row and the server show a valid permission. The pay screen
 * is started for a result and Robolectric only records it, so the test builds that activity itself
 * and hands its result code and intent back to the market. A second test queries a lesson directly
 * and expects no permission object.
 */
package com.calvera.knowledge.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.user.ui.Places;
import com.calvera.AppHost;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.KnowledgeHost;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.LessonRecommendFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lesson market: the lessons on sale behind the market route, and buying one through the pay screens.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeMarketTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void login() {
        // Loads the config and logs in u1 before each test, so the lessons are fetched for that
        // user.
        KnowledgeHost.startLoggedIn();
    }

    @Test
    public void listsLessonsOnSaleNewestFirstAndBuysOneThroughThePayScreens() {
        KnowLedgeActivity main = KnowledgeHost.open(RouterPaths.knowledgeMarketMain);
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("临床技能"));
        // the lesson recommendations below the repositories, scrolled to as a person would
        IRecyclerView page = (IRecyclerView) ((ViewGroup) main.findViewById(R.id.fl_knowledge_main_fragment)).getChildAt(0);
        page.getRecyclerView().scrollToPosition(1);
        AppHost.settle();
        LessonRecommendFragment lessons = null;
        // Child fragments of every top-level fragment are searched, and the last
        // LessonRecommendFragment found is kept; if none is attached, lessons stays null and the
        // loop below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            for (Fragment row : fragment.getChildFragmentManager().getFragments()) {
                if (row instanceof LessonRecommendFragment) {
                    lessons = (LessonRecommendFragment) row;
                }
            }
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lessons.adapter.getDataCount(); i++) {
            titles.add(lessons.adapter.getItem(i).getBaseInfo().getTitle());
        }
        // neither the lesson taken off sale nor the removed one, newest first
        assertEquals(Arrays.asList("静脉输液技术", "膝关节术后康复", "压疮护理要点", "心肺复苏规范操作", "微创手术技术方案", "脑卒中康复训练"), titles);

        // 压疮护理要点: bought before, but its permission has run out, so it is on sale again
        View row = lessons.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(2).itemView;
        View buy = row.findViewById(R.id.tv_knowledge_lesson_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // Confirming the buy dialog starts the pay screen for a result; settle lets that start
        // happen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_knowledge_buy_confirm).performClick();
        AppHost.settle();

        // the pay screen, paid from the balance
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The pay activity's class is read from the recorded intent, and the activity is built
        // with that same intent.
        Activity pay = Robolectric.buildActivity(payScreen(started.intent), started.intent).setup().get();
        AppHost.settle();
        // The balance method is chosen first, then the payment is confirmed, and then the dialog
        // that follows.
        pay.findViewById(com.calvera.baseresource.R.id.llBalancePay).performClick();
        pay.findViewById(com.calvera.baseresource.R.id.tvBtnSure).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
        AppHost.settle();
        // The pay screen's result code and result intent are passed to the market as the result of
        // the original request.
        shadowOf(main).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppHost.settle();

        // The adapter's item for the bought lesson now holds a valid permission, and its row hides
        // the buy button.
        assertTrue(lessons.adapter.getItem(2).getPermission().getValid());
        assertEquals(View.GONE, lessons.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_knowledge_lesson_buy).getVisibility());
        // the backend now gives the buyer a valid permission on the lesson
        KBLessonQO qo = new KBLessonQO();
        qo.setId("les-m3");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setFetchPermission(true);
        qo.setLoginUserId("u1");
        // Asking with the fetch-permission flag and the login user id returns that user's
        // permission for les-m3 from the server.
        KBLesson lesson = Places.post(KnowledgeApiPaths.lessonQueryUrl, qo).getObject(KBLesson.class);
        assertTrue(lesson.getPermission().getValid());
    }

    @Test
    public void aLessonWithoutPermissionIsNotShownAsBought() {
        KBLessonQO qo = new KBLessonQO();
        qo.setId("les-a1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setFetchPermission(true);
        qo.setLoginUserId("u1");
        KBLesson lesson = Places.post(KnowledgeApiPaths.lessonQueryUrl, qo).getObject(KBLesson.class);
        // For u1 the server attaches no permission to les-a1, so the field comes back null.
        assertNull(lesson.getPermission());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> payScreen(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
