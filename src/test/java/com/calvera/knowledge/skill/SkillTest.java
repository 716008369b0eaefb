/*
 * Opens the skill main screen by route, checks that the skill position names are shown, then
 * clicks the second skill row to open its detail screen. The detail's last pager page holds a
 * lesson container fragment, and its first child fragment is the lesson list. That list is read
 * after the page is shown and settled, and must hold exactly one lesson with the expected title.
 */
package com.calvera.knowledge.skill;

import com.calvera.AppHost;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baseresource.RouterPaths;
import com.calvera.knowledge.KnowledgeHost;
import com.calvera.knowledge.market.ui.fragment.LessonListFragment;
import com.calvera.knowledge.market.ui.fragment.LessonMainFragment;
import com.calvera.knowledge.skill.fragment.SkillListFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Skills: the skill positions, and the market lessons of one skill on its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void login() {
        KnowledgeHost.startLoggedIn();
    }

    @Test
    public void listsTheSkillsAndASkillsLessons() {
        SkillMainActivity main = KnowledgeHost.open(RouterPaths.knowledgeSkillMain);
        List<String> shown = AppHost.texts(main.getWindow().getDecorView());
        // Both skill position names have to be present, which shows the skills loaded from the
        // server.
        assertTrue(shown.toString(), shown.contains("临床医师") && shown.contains("护理"));

        // The cast assumes the first fragment in the activity's manager is the skill list.
        SkillListFragment skills = (SkillListFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Position 1 is the second skill row, and clicking it starts the detail screen returned by
        // next.
        skills.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        SkillDetailActivity detail = KnowledgeHost.next();
        // the lessons are the detail's last page
        detail.viewPager.setCurrentItem(detail.fragments.size() - 1, false);
        AppHost.settle();
        // The lesson page's child fragments exist only after the page is shown and settled, which
        // is why the pager is moved first.
        LessonMainFragment lessonPage = (LessonMainFragment) detail.fragments.get(detail.fragments.size() - 1);
        LessonListFragment lessons = (LessonListFragment) lessonPage.getChildFragmentManager().getFragments().get(0);
        // only the lessons on sale of the nursing skill's repositories
        assertEquals(1, lessons.adapter.getDataCount());
        assertEquals("压疮护理要点", ((KBLesson) lessons.adapter.getItem(0)).getBaseInfo().getTitle());
    }
}
