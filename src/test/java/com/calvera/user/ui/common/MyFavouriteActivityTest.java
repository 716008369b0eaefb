/*
 * Robolectric tests of the favourites screen. Each test logs in as u1 and marks a doctor or an
 * article as favourite from that item's own detail screen. It then opens the favourites route and
 * checks the texts shown. Finally it repeats the same toggle, so the server's favourites are back
 * as they were for the next test. The server is started once for the class, and Places.freshApp
 * resets the app before each test.
 */
package com.calvera.user.ui.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.calvera.AppHost;
import com.calvera.article.ui.ArticleDetailActivity;
import com.calvera.baseresource.RouterPaths;
import com.calvera.doctor.ui.DoctorDetailActivity;
import com.calvera.user.R;
import com.calvera.user.ui.Places;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.calvera.user.ui.Places.open;
import static com.calvera.user.ui.Places.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFavouriteActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        Places.freshApp();
    }

    @Test
    public void aDoctorMarkedAsFavouriteIsListed() {
        Places.login("u1");
        // The doctor screen is kept open so the same favourite button can be clicked a second time
        // at the end, which removes the mark again.
        Activity doctor = open(DoctorDetailActivity.class, RouterPaths.doctorDetail + "?doctor_id=d3", null);
        doctor.findViewById(com.calvera.doctor.R.id.tv_doctor_detail_favorite).performClick();
        AppHost.settle();

        MyFavouriteActivity favourites = open(MyFavouriteActivity.class, RouterPaths.userFavorite, null);
        // one tab per configured module that is in the app
        List<String> tabs = AppHost.texts(favourites.findViewById(R.id.topTabContainer));
        assertTrue(tabs.toString(), tabs.contains("找医生"));
        List<String> shown = texts(favourites);
        assertTrue(shown.toString(), shown.contains("张伟"));
        // Only the marked doctor d3 (张伟) is listed; 李明 was never marked.
        assertFalse(shown.toString(), shown.contains("李明"));

        // the server keeps favourites for every test: this one is taken back
        doctor.findViewById(com.calvera.doctor.R.id.tv_doctor_detail_favorite).performClick();
        AppHost.settle();
    }

    @Test
    public void aCollectedArticleIsListedUnderItsTab() {
        Places.login("u1");
        collectArticle("ar2");
        MyFavouriteActivity favourites = open(MyFavouriteActivity.class, RouterPaths.userFavorite, null);
        // Articles are listed under their own tab, so that tab is tapped before the texts are
        // read.
        Places.tap(favourites, "科普文章");
        List<String> shown = texts(favourites);
        assertTrue(shown.toString(), shown.contains("春季过敏性鼻炎的预防"));
        // A second call on the same id toggles the collection off again, as the second click does
        // in the doctor test.
        collectArticle("ar2");
    }

    /** 收藏 (or 取消收藏) in the article page's menu. */
    private static void collectArticle(String id) {
        // The title's right button opens a popup menu, and its first child is clicked as the
        // collect entry. Because that entry toggles, two calls with the same id cancel out.
        Activity article = open(ArticleDetailActivity.class, RouterPaths.articleDetail + "?article_id=" + id, null);
        Places.clickTitleRight(article);
        ((ViewGroup) shadowOf(Places.app()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        AppHost.settle();
    }
}
