/*
 * Drives the periodical and contribution screens end to end: the periodical route and its search,
 * an issue's chapter list, replying to a contribution, toggling an article's praise and copying a
 * contribution's share link. Each test begins from setUp, which loads the common config and
 * settles. Whatever one step writes, such as a reply or a praise, is read back either from a
 * freshly built screen or from a direct server query. The openArticle and query helpers rebuild
 * those entry points, so later checks see stored state rather than the earlier activity's fields.
 */
package com.calvera.periodical.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.contribution.model.entity.ReadContribute;
import com.calvera.contribution.model.qo.ReadContributeQO;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.model.entity.PeriodicalIssue;
import com.calvera.periodical.model.entity.PeriodicalIssueBaseInfo;
import com.calvera.user.ui.Places;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Periodicals and contributions through the app as it joins itself, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodicalTest {

    /**
     * Application context used for intents, the clipboard service and the started-activity shadow;
     * it is set again in every setUp.
     */
    private Application app;

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app);
        // Settling after the config request lets its response be handled before any test opens a
        // screen.
        AppHost.settle();
    }

    @Test
    public void periodicalRouteListsPeriodicalsAndAnIssueListsItsChapters() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.periodicalMain));
        // openUri only reports that the route matched, and followStarted brings up the activity it
        // launched so its views can be read.
        Activity main = AppHost.followStarted();
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("示例医学杂志"));
        // a search that matches nothing empties the grid
        ((EditText) main.findViewById(com.calvera.baseresource.R.id.edt_keywords_search)).setText("无此期刊");
        // The title bar's right action runs the keyword search, and settling lets the reload
        // finish before the texts are gathered again.
        Places.clickTitleRight(main);
        AppHost.settle();
        texts = AppHost.texts(main.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("示例医学杂志"));

        // The chapter screen takes its issue as JSON in the periodicalIssueStr extra, so an issue
        // with id pi1 is built by hand. The chapters expected below are those stored for pi1, and
        // a chapter of another issue must not appear.
        PeriodicalIssue issue = new PeriodicalIssue();
        issue.setId("pi1");
        PeriodicalIssueBaseInfo info = new PeriodicalIssueBaseInfo();
        info.setTitle("2024年第1期");
        info.setNum(1);
        issue.setBaseInfo(info);
        Activity chapters = AppHost.show(new Intent(app, ChapterActivity.class).putExtra("periodicalIssueStr", JsonUtils.toJson(issue)));
        texts = AppHost.texts(chapters.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("社区高血压管理实践"));
        assertTrue(texts.toString(), texts.contains("糖尿病足早期筛查"));
        assertFalse(texts.toString(), texts.contains("儿童哮喘的规范治疗"));
    }

    @Test
    public void contributionsAreListedAndAReplyIsStored() {
        Activity recode = AppHost.show(new Intent(app, ContributeRecodeActivity.class));
        List<String> texts = AppHost.texts(recode.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("社区高血压管理实践.doc"));

        // The contribution is fetched from the server instead of being built, so the detail screen
        // gets every stored field for crd1, including the reviewer name and the size checked
        // below.
        ReadContribute waiting = query("crd1");
        ContributeDetailActivity detail = Robolectric.buildActivity(ContributeDetailActivity.class,
                new Intent(app, ContributeDetailActivity.class).putExtra("readContributeStr", JsonUtils.toJson(waiting))).setup().get();
        texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("李医生"));
        assertTrue(texts.toString(), texts.contains("20.00KB"));
        ((EditText) detail.findViewById(R.id.et_reply_content)).setText("数据翔实，同意录用。");
        ((Button) detail.findViewById(R.id.btn_contribute_link)).performClick();
        AppHost.settle();
        // Sending the reply closes the detail screen. Querying crd1 again then proves the text
        // reached the server and is not only shown in the view.
        assertTrue(detail.isFinishing());
        assertEquals("数据翔实，同意录用。", query("crd1").getReplyContent());

        // the search by author lists only that author's contributions
        Activity found = AppHost.show(new Intent(app, ContributeReadRecodeActivity.class).putExtra("key", "李医生"));
        texts = AppHost.texts(found.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("社区高血压管理实践.doc"));
        assertFalse(texts.toString(), texts.contains("基层慢病随访研究.doc"));
    }

    @Test
    public void anArticlesPraiseIsStoredReadBackAndTogglesOnOnePage() {
        // Praise is tied to the logged-in user, so u1 is logged in before the first open; that
        // lets the second open read the stored praise back.
        Places.login("u1");
        ArticleActivity article = openArticle();
        TextView count = (TextView) article.findViewById(R.id.tv_praise_num);
        // The starting count is read from the screen, not fixed in the test, so the checks hold
        // whatever count the server had.
        int before = Integer.parseInt(count.getText().toString());
        article.findViewById(R.id.iv_praise).performClick();
        AppHost.settle();
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        // A second, freshly built article screen proves the praise was stored, because its icon
        // comes up red before any click. On that same page one click then removes the praise
        // (count back to before) and the next adds it again (before + 1).
        article = openArticle();
        ImageView praised = (ImageView) article.findViewById(R.id.iv_praise);
        assertEquals(R.drawable.ic_praise_red, shadowOf(praised.getDrawable()).getCreatedFromResId());
        count = (TextView) article.findViewById(R.id.tv_praise_num);
        article.findViewById(R.id.iv_praise).performClick();
        AppHost.settle();
        assertEquals(String.valueOf(before), count.getText().toString());
        article.findViewById(R.id.iv_praise).performClick();
        AppHost.settle();
        assertEquals(String.valueOf(before + 1), count.getText().toString());
    }

    @Test
    public void theContributeLinkIsSharedAndServesTheContribute() throws Exception {
        Activity contribute = AppHost.show(new Intent(app, ContributeActivity.class).putExtra("contributeId", "ctb1"));
        contribute.findViewById(R.id.btn_contribute_link).performClick();
        AppHost.settle();
        // The share dialog's copy action puts the contribution's link on the clipboard.
        Places.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is opened as a URL and read as UTF-8. With the \A delimiter, which
        // matches only at the start of input, next() returns the whole page as one token.
        Scanner page = new Scanner(new URL(clipboard.getPrimaryClip().getItemAt(0).getText().toString()).openStream(), "UTF-8");
        assertTrue(page.useDelimiter("\\A").next().contains("2024年度医学论文征稿"));
    }

    /** The first article of the first issue, opened from the issue's chapters. */
    private ArticleActivity openArticle() {
        PeriodicalIssue issue = new PeriodicalIssue();
        issue.setId("pi1");
        Activity chapters = AppHost.show(new Intent(app, ChapterActivity.class).putExtra("periodicalIssueStr", JsonUtils.toJson(issue)));
        Places.tap(chapters, "社区高血压管理实践");
        // Tapping a chapter starts ArticleActivity, and the activity is built from the next intent
        // in the application's started queue. Each call therefore yields a new screen that loads
        // its state afresh.
        return Robolectric.buildActivity(ArticleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private ReadContribute query(String id) {
        ReadContributeQO qo = new ReadContributeQO();
        qo.setId(id);
        // RESULT_TYPE_UNIQUE asks for a single object, read with getObject. Posting through Places
        // skips every screen, so the result is the server's stored record.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        return Places.post(PeriodicalApi.QUERY_READ_CONTRIBUTE, qo).getObject(ReadContribute.class);
    }
}
