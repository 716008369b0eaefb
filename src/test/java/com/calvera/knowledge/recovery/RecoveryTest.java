/*
 * Opens the recovery main screen by route and reads the lesson list fragment's adapter directly,
 * then clicks a lesson row to reach its detail screen. The first test checks the bought lesson's
 * detail: the purchase time is shown, the not-bought panel is hidden, and three resources are
 * listed. It then clicks the first resource and checks the URL handed to the player. The second
 * test opens the other lesson and checks only that a resource title appears in its detail window.
 */
package com.calvera.knowledge.recovery;

import android.view.View;
import android.widget.ListView;

import com.calvera.AppHost;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.knowledge.KnowledgeHost;
import com.calvera.knowledge.R;
import com.superplayer.library.SuperPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recovery: the lessons of the recovery repository, a bought lesson's detail with its resources, and a resource played.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void login() {
        KnowledgeHost.startLoggedIn();
    }

    @Test
    public void showsABoughtLessonsDetailAndPlaysItsVideo() {
        // Every test here opens the screen by route first, and the detail is reached only by
        // clicking a lesson row.
        RecoveryMainActivity main = KnowledgeHost.open(RouterPaths.knowledgeRecoveryMain);
        // the recovery repository's lessons, oldest first
        assertEquals(2, main.lessonListFragment.adapter.getDataCount());
        assertEquals("脑卒中康复训练", ((KBLesson) main.lessonListFragment.adapter.getItem(0)).getBaseInfo().getTitle());
        assertEquals("膝关节术后康复", ((KBLesson) main.lessonListFragment.adapter.getItem(1)).getBaseInfo().getTitle());

        // Clicking row 0 starts the detail of the first lesson, and KnowledgeHost.next returns
        // that started screen.
        main.lessonListFragment.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        RecoveryDetailActivity detail = KnowledgeHost.next();
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        // bought 5 days ago, valid for a year
        assertTrue(shown.toString(), shown.contains("脑卒中康复训练") && shown.toString().contains("购买时间:"));
        // The not-bought panel is hidden because this lesson was bought, so the resource list is
        // shown in its place.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_resource_unbuy).getVisibility());
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, which is where
        // the item clicks and header counts live.
        ListView resources = ((PullToRefreshListView) detail.findViewById(R.id.lv_recovery_skills_list)).getRefreshableView();
        // the video, the article and the file of the lesson
        assertEquals(3, detail.displayedResources.size());
        assertEquals("脑卒中康复训练示范", detail.displayedResources.get(0).getTitle());
        assertEquals("康复训练计划表", detail.displayedResources.get(2).getTitle());
        // The text list is captured at first layout, so this shows the first resource's row was
        // rendered and not only held in displayedResources.
        assertTrue(shown.toString(), shown.contains("脑卒中康复训练示范"));

        // The header count offsets the first data row; the click uses that row's child view and
        // its adapter id.
        int first = resources.getHeaderViewsCount();
        resources.performItemClick(resources.getChildAt(first), first, resources.getAdapter().getItemId(first));
        RecoveryResourceActivity play = KnowledgeHost.next();
        String url = ((SuperPlayer) play.findViewById(R.id.view_super_player)).getUrl();
        // The player's URL ending in the video's file name shows the clicked resource, and not
        // another, reached the player.
        assertTrue(url, url.endsWith("/files/stroke-rehab.mp4"));
    }

    @Test
    public void aFileWithoutStorageInfoIsListed() {
        RecoveryMainActivity main = KnowledgeHost.open(RouterPaths.knowledgeRecoveryMain);
        // Row 1 is the second lesson in the list's ascending order; the only check made is that a
        // resource title shows in the detail window.
        main.lessonListFragment.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        RecoveryDetailActivity detail = KnowledgeHost.next();
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("术后康复注意事项"));
    }
}
