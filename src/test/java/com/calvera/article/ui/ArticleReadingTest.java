/*
 * Reads medical articles and law cases through their routes and screens against the backend
 * started by AppHost. The tests cover the article list and keyword search, an empty search, praise
 * and collect on one article, the law-case screens, and the saved flow-chart file. query and login
 * go to PostEngine directly and wait with settle, because answers arrive on RxJava schedulers.
 * keep.result is set to null before each request so a missing answer cannot pass with a stale one.
 */
package com.calvera.article.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calvera.AppHost;
import com.calvera.article.ArticleApi;
import com.calvera.article.medical.MedicalLawCaseDetailActivity;
import com.calvera.article.model.entity.Article;
import com.calvera.article.model.qo.ArticleQO;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.user.ui.Places;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medical articles and law cases through the app as it joins itself: routes, screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadingTest {

    private Application app;

    private final Places.Answer keep = new Places.Answer();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Loads the common config with no callback; settle waits for it before any screen starts.
        PostEngine.getCommonConfig(app);
        AppHost.settle();
    }

    @Test
    public void articleListShowsTheFirstChannelAndSearchFindsByTitle() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.articleList));
        Activity list = AppHost.followStarted();
        List<String> texts = AppHost.texts(list.getWindow().getDecorView());
        // The list must show its first channel's name and an article of that channel.
        assertTrue(texts.toString(), texts.contains("健康科普"));
        assertTrue(texts.toString(), texts.contains("科学洗手六步法"));

        // Opens the search screen directly with the keyword in the "key" extra. The list article
        // must be absent, which proves the search filters by title.
        Activity found = AppHost.show(new Intent(app, ArticleResultActivity.class).putExtra("key", "疫苗"));
        texts = AppHost.texts(found.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("流感疫苗接种指南"));
        assertFalse(texts.toString(), texts.contains("科学洗手六步法"));
    }

    @Test
    public void searchWithEmptyKeywordListsEveryArticle() {
        // An empty keyword filters nothing: all 6 articles from the backend must reach the adapter
        // of the first fragment.
        Activity found = AppHost.show(new Intent(app, ArticleResultActivity.class).putExtra("key", ""));
        com.calvera.article.ui.fragment.ArticleListFragment list = (com.calvera.article.ui.fragment.ArticleListFragment)
                ((ArticleResultActivity) found).getSupportFragmentManager().getFragments().get(0);
        assertEquals(6, list.adapter.getDataCount());
    }

    @Test
    public void praiseAndCollectAreStoredForTheUser() {
        // Logs u1 in first, so the praise and collect below are stored for the user that query
        // reads with setLoginUserId("u1").
        login("u1");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(app, ArticleDetailActivity.class).putExtra("article_id", "ar5")).setup().get();
        AppHost.settle();
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("每天喝多少水合适"));
        // The menu is opened before every item click. Child 1 is praise, because clicking it a
        // second time clears praised, so child 0 is the one that sets collected.
        detail.onTitleRightClicked();
        ((ViewGroup) detail.menu.getContentView()).getChildAt(0).performClick();
        AppHost.settle();
        detail.onTitleRightClicked();
        ((ViewGroup) detail.menu.getContentView()).getChildAt(1).performClick();
        AppHost.settle();
        assertTrue(detail.collected);
        assertTrue(detail.praised);

        Article stored = query("ar5");
        assertEquals(Boolean.TRUE, stored.getCollectStatus());
        assertEquals(Boolean.TRUE, stored.getPraiseStatus());
        // One praise by u1 gives a count of 2, so ar5 starts with one praise on the backend;
        // collect goes from 0 to 1.
        assertEquals(Integer.valueOf(2), stored.getPraiseNum());
        assertEquals(Integer.valueOf(1), stored.getCollectNum());

        // a second praise cancels it
        detail.onTitleRightClicked();
        ((ViewGroup) detail.menu.getContentView()).getChildAt(1).performClick();
        AppHost.settle();
        assertFalse(detail.praised);
        // The cancelled praise must reach the backend too, not only the flag on the screen.
        assertEquals(Boolean.FALSE, query("ar5").getPraiseStatus());
    }

    @Test
    public void lawCaseOpensFromTheLawCaseRoute() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.articleMedicalLawCaseMain));
        Activity main = AppHost.followStarted();
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        // The law-case route's screen lists cases; lc2 is then opened directly with the
        // "law_case_id" extra.
        assertTrue(texts.toString(), texts.contains("术后感染医疗纠纷案"));

        Activity detail = AppHost.show(new Intent(app, MedicalLawCaseDetailActivity.class).putExtra("law_case_id", "lc2"));
        texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("误诊延误治疗纠纷案"));
        // Besides the title, the detail must show the case's status and court text.
        assertTrue(texts.toString(), texts.contains("审理中"));
        assertTrue(texts.toString(), texts.contains("示例区人民法院"));
    }

    @Test
    public void flowChartFileIsSavedUnderTheLastSegmentOfItsAddressAndOpens() throws Exception {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.articleMedicalMain));
        Activity main = AppHost.followStarted();
        Places.tap(main, "鉴定流程图");
        // the file's task names no file: it is saved under the name its address ends with
        Places.tap(main, "医疗损害鉴定流程.doc");
        // Polls up to 100 rounds, each advancing the main looper 50 ms and settling, until the app
        // starts an activity to open the saved file.
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            AppHost.settle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        // The opening intent must be ACTION_VIEW, its data path is the saved file, and its bytes
        // must equal the content the backend serves.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        File file = new File(opened.getData().getPath());
        assertEquals("appraisal-flow.doc", file.getName());
        assertEquals("stand-in 医疗损害鉴定流程 (DOC)", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Fetches one article for u1 with its collect and praise status, so the assertions read what
     * the backend stored.
     */
    private Article query(String id) {
        ArticleQO qo = new ArticleQO();
        qo.setId(id);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setFetchCollectStatus(true);
        qo.setFetchPraiseStatus(true);
        qo.setLoginUserId("u1");
        keep.result = null;
        PostEngine.requestObject(ArticleApi.queryArticle, qo, keep);
        AppHost.settle();
        return keep.result.getObject(Article.class);
    }

    /**
     * Fetches the user by id and saves it as the logged-in User with the flag true; the id must
     * exist on the backend, or keep.result stays null and getObject throws.
     */
    private void login(String userId) {
        BaseQO<String> qo = new BaseQO<>();
        qo.setId(userId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        keep.result = null;
        PostEngine.requestObject("/user/query", qo, keep);
        AppHost.settle();
        UserPrefs.saveUser(app, keep.result.getObject(User.class), true);
    }
}
