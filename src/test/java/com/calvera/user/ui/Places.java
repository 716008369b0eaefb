package com.calvera.user.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.baseresource.view.toolbar.NormalTitleView;
import com.fendarel.RouterUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the place screens share: fresh stores with the config loaded, a stored server user logged in as
 * the app's login does, opening a route as the app does, and finding what a screen shows.
 */
public final class Places {

    /** Beijing as the server stand-in keeps it (and as the city list shows it). */
    public static final String BEIJING = "{\"id\":\"c1101\",\"name\":\"北京市\",\"bdName\":\"北京市\",\"bdCode\":\"131\","
            + "\"province\":{\"id\":\"p11\",\"name\":\"北京市\"}}";

    private Places() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Each test has a new application: the stores drop the preferences of the last one; the config is loaded. */
    public static void freshApp() {
        ConfigPrefs.preferences = null;
        UserPrefs.preferences = null;
        PostEngine.getCommonConfig(app(), null);
        AppHost.settle();
    }

    /** The city the user browses, stored as the city screen stores a choice. */
    public static void chooseBeijing() {
        ConfigPrefs.saveCity(app(), JsonUtils.fromJson(BEIJING, City.class));
    }

    /** Logs a stored server user in as the app's login does: the user is kept in UserPrefs. */
    public static void login(String userId) {
        final AtomicReference<MedicalWorker> user = new AtomicReference<>();
        UserHelper.fetchUserData(userId, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                user.set(resultO.getObject(MedicalWorker.class));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
            }
        });
        AppHost.settle();
        assertNotNull("no user " + userId, user.get());
        UserPrefs.saveUser(app(), user.get(), true);
    }

    /** Opens a route as the app does and shows the activity it starts. */
    public static <T extends Activity> T open(Class<T> type, String uri, Intent extras) {
        RouterUtils.getInstance().openUri(uri, extras == null ? new Intent() : extras);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started for " + uri, started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return show(type, started);
    }

    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    /** Posts a query to the backend as the app does and returns its answer, success or failure. */
    public static JSONResultO post(String path, BaseQO query) {
        Answer answer = new Answer();
        PostEngine.requestObject(path, query, answer);
        AppHost.settle();
        return answer.result;
    }

    public static JSONResultO post(String path, BaseCommand command) {
        Answer answer = new Answer();
        PostEngine.requestObject(path, command, answer);
        AppHost.settle();
        return answer.result;
    }

    /** Runs the steps with the backend out of reach, as with no network, then reaches it again. */
    public static void offline(Runnable steps) {
        try {
            java.lang.reflect.Field api = PostEngine.class.getDeclaredField("api");
            api.setAccessible(true);
            Object address = api.get(null);
            api.set(null, "http://127.0.0.1:1");
            try {
                steps.run();
            } finally {
                api.set(null, address);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static final class Answer extends NetResponseListener {
        public JSONResultO result;

        @Override
        public void onSuccess(JSONResultO resultO) {
            result = resultO;
        }

        @Override
        public void onFailed(JSONResultO resultO) {
            result = resultO;
        }
    }

    public static java.util.List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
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

    /** Taps the shown view with this text (or its clickable parent, as a finger would). */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("not shown: " + text + " in " + AppHost.texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        AppHost.settle();
    }

    public static void clickTitleRight(Activity activity) {
        ((NormalTitleView) activity.findViewById(com.calvera.baseresource.R.id.base_title_content)).getTitleBar().getRightView().performClick();
        AppHost.settle();
    }
}
