package com.fendarel;

import android.view.View;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baseresource.caller.ProviderNewsForBase;
import com.calvera.baseresource.provider.NewsHelper;
import com.fendarel.annotation.Caller;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProtocolUtilsTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * rank_for_out names a provider class the app does not ship.
     */
    @Caller("rank_for_out")
    interface RankCaller {
        void refresh();
    }

    @Test(expected = RuntimeException.class)
    public void keyWithoutProviderIsRefused() {
        ProtocolUtils.getInstance().create(RankCaller.class);
    }

    @Test
    public void callerProxyReachesItsProviderAndReturnsItsResult() {
        // the app's API address comes with the config, as at start
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication(), null);
        AppHost.settle();

        // news_for_base: the caller in baseresource, the provider in the news module
        final JSONResultO[] answer = new JSONResultO[1];
        ProtocolUtils.getInstance().create(ProviderNewsForBase.class).refreshHomeNews(new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                answer[0] = resultO;
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                answer[0] = resultO;
            }
        });
        AppHost.settle();
        assertEquals("0", answer[0].getCode());

        // the provider's return value comes back through the proxy: one view per news, tagged with its id
        List<View> views = NewsHelper.createNewsViewList(RuntimeEnvironment.getApplication(), answer[0]);
        assertEquals(10, views.size());
        assertEquals("n1", views.get(0).getTag());
        assertEquals("n2", views.get(1).getTag());
    }
}
