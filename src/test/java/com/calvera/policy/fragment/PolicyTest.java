/*
 * Opens the policy route and checks that each ArticleFragment page under PolicyMainActivity holds
 * only its own channel's articles. Titles are split by each page's articleType: a page typed
 * "local" feeds the local list and every other page feeds the country list.
 */
package com.calvera.policy.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baseresource.RouterPaths;
import com.calvera.policy.activity.PolicyMainActivity;
import com.calvera.policy.model.entity.WebArticle;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Policy articles listed by channel (country / local) from the route, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        AppHost.settle();
    }

    @Test
    public void eachTabListsItsOwnChannel() {
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.policyMain));
        Activity main = AppHost.followStarted();
        assertTrue(main instanceof PolicyMainActivity);
        List<String> country = new ArrayList<>();
        List<String> local = new ArrayList<>();
        // Pages are read straight from the support fragment manager after the route's activity has
        // settled. Their articles and articleType fields are read directly, since the test sits in
        // the fragment's package.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleFragment) {
                ArticleFragment page = (ArticleFragment) f;
                for (WebArticle a : page.articles) {
                    ("local".equals(page.articleType) ? local : country).add(a.getTitle());
                }
            }
        }
        // The test does not rely on the order in which country titles arrive, so they are sorted
        // in reverse natural order first. The local list has a single title and needs no sort.
        assertEquals("[基本医疗卫生与健康促进法, 医疗纠纷预防和处理条例]", sorted(country).toString());
        assertEquals("[示例省医疗机构管理办法]", local.toString());
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list instance, so the caller's list is changed too.
        java.util.Collections.sort(list, java.util.Collections.reverseOrder());
        return list;
    }
}
