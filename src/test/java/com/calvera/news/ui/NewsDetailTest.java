/*
 * Checks that opening NewsDetailActivity with a news_id extra shows that item's title and
 * publisher text and leaves the screen running. The server is started once for the class, and each
 * test first loads the common config through PostEngine and settles, so that load has finished
 * before a screen opens.
 */
package com.calvera.news.ui;

import android.app.Activity;
import android.content.Intent;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A news item's detail through NewsDetailPresenter against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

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
    public void detailShowsTheNewsOfItsId() {
        Activity detail = AppHost.show(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", "n2"));
        // Texts are gathered from the whole decor view, so the check does not depend on which view
        // holds them, and the list doubles as the failure message.
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("示例机构年度学术年会征文通知"));
        assertTrue(texts.toString(), texts.contains("示例机构"));
        assertFalse(detail.isFinishing());
    }
}
