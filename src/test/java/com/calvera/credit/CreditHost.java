package com.calvera.credit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.fendarel.RouterUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.show;

/**
 * What the credit, certificate, demonstration base and mentoring tests share: the loaded config, a medical worker
 * logged in, opening a route as the app does and tapping what a screen shows.
 */
public final class CreditHost {

    private CreditHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The config as the start loads it: PostEngine then posts to the stand-in's API address. */
    public static void loadConfig() {
        PostEngine.getCommonConfig(app(), null);
        AppHost.settle();
    }

    /**
     * Logs a stored server user in, kept in UserPrefs' file as UserPrefs.saveUser keeps it. saveUser itself is not
     * used: for this package it turns every user's type into "user", and the medical staff's screens serve the
     * builds that keep the server's type, so the user is written with the type the server gave.
     */
    public static MedicalWorker loginMedicalWorker(String userId) {
        UserQO qo = new UserQO();
        qo.setId(userId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        final JSONResultO[] answer = new JSONResultO[1];
        PostEngine.requestObject("/user/query", qo, new NetResponseListener() {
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
        MedicalWorker user = answer[0].getObject(MedicalWorker.class);
        assertNotNull("no user " + userId, user);
        UserPrefs.preferences = null;
        app().getSharedPreferences("user_info", 0).edit()
                .putString("user", JsonUtils.toJsonTyped(user, null))
                .putBoolean("login", true)
                .commit();
        return user;
    }

    /** Opens a route as the app does and shows the activity it starts. */
    public static <T extends Activity> T open(Class<T> type, String uri) {
        RouterUtils.getInstance().openUri(uri, new Intent());
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started for " + uri, started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return show(type, started);
    }

    /** Shows the activity the app asked for next. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return show(type, started);
    }

    /** Lets the screens draw: the main looper's clock moves on a second (animations, layout frames), then settles. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AppHost.settle();
    }

    public static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** Taps the shown text under root (or its clickable parent, as a finger would). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle();
    }

    private static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
