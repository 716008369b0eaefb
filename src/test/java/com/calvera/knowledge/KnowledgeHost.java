package com.calvera.knowledge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.fendarel.RouterUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.post;

/**
 * The knowledge tests' shared steps: the config and a logged-in user as the app's start and login leave them, routes
 * opened as the app opens them, and calls to the backend stand-in.
 */
public final class KnowledgeHost {

    private KnowledgeHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The config (API address, pay rules) as the app's start loads it, and the seeded user 13800000000 logged in. */
    public static void startLoggedIn() {
        PostEngine.getCommonConfig(app());
        AppHost.settle();
        UserQO qo = new UserQO();
        qo.setId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        UserPrefs.saveUser(app(), post("/user/query", qo).getObject(User.class), true);
    }

    /** Opens a route and builds the activity it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String route) {
        RouterUtils.getInstance().openUri(route);
        return (T) show(shadowOf(app()).getNextStartedActivity());
    }

    /** Builds, shows and settles the activity of an intent the app started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T show(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            AppHost.settle();
            // lists that start their refresh a moment after they are shown
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            AppHost.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked for, shown. */
    public static <T extends Activity> T next() {
        return show(shadowOf(app()).getNextStartedActivity());
    }

}
