package com.calvera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import server.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start program and the tests: the backend stand-in, the launcher start,
 * starting each activity the app asks for, and reading what a screen shows.
 */
public final class AppHost {

    private static BackendStandIn server;

    /**
     * RxJava work scheduled and not yet finished (work disposed before it runs never finishes, so
     * a count that has not moved for a second no longer holds the host), and work running now:
     * the app's calls run on its schedulers.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    private static final AtomicInteger running = new AtomicInteger();
    private static volatile long lastActivity;

    static {
        RxJavaPlugins.setScheduleHandler(new Function<Runnable, Runnable>() {
            @Override
            public Runnable apply(final Runnable task) {
                pending.incrementAndGet();
                lastActivity = System.currentTimeMillis();
                return new Runnable() {
                    @Override
                    public void run() {
                        running.incrementAndGet();
                        try {
                            task.run();
                        } finally {
                            running.decrementAndGet();
                            pending.decrementAndGet();
                            lastActivity = System.currentTimeMillis();
                        }
                    }
                };
            }
        });
    }

    /**
     * Forgets work counted for an earlier application (a new test starts a new one).
     */
    static void reset() {
        pending.set(0);
    }

    private static boolean backgroundIdle() {
        return running.get() == 0 && (pending.get() <= 0 || System.currentTimeMillis() - lastActivity > 1000);
    }

    private AppHost() {
    }

    /**
     * Starts the backend stand-in once and points the app's API base at it. Call before the
     * application is created (from @BeforeClass).
     */
    public static synchronized BackendStandIn startServer() {
        if (server == null) {
            server = BackendStandIn.start();
            System.setProperty("api.base", server.apiBase());
        }
        return server;
    }

    /**
     * Runs the main thread's work and waits for the app's background calls until nothing happens
     * for a while.
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 600 && quiet < 4; i++) {
            boolean idle = backgroundIdle() && shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Starts the launcher activity as Android does, then each activity it asks for.
     */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        return show(main);
    }

    /**
     * Starts the activity of an intent, shows it and follows the activities it starts.
     */
    @SuppressWarnings("unchecked")
    public static Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("== not built: " + intent.getComponent().getClassName());
            return null;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        // the screen is looked at after a few seconds, as a person would
        for (int i = 0; i < 8 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            settle();
        }
        print(activity);
        Activity next = followStarted();
        return next != null ? next : activity;
    }

    /**
     * Starts, in order, each activity the app has asked for; returns the last one started.
     */
    public static Activity followStarted() {
        Activity last = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("== outside the app: " + next.getAction() + " " + next.getData());
                continue;
            }
            Activity started = show(next);
            if (started != null) {
                last = started;
            }
        }
        return last;
    }

    /**
     * Prints the screen's class and the texts it shows.
     */
    public static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    /**
     * The non-empty texts of the shown TextViews under a view, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * The text of the app's own page that a WebView loaded (the host renders no web pages): the body of the
     * file:///android_asset/ page, tags left out; empty for other pages.
     */
    private static String assetPageText(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        if (url == null || !url.trim().startsWith(prefix)) {
            return "";
        }
        try (InputStream in = web.getContext().getAssets().open(url.trim().substring(prefix.length()))) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return html.replaceAll("(?s)<head>.*</head>|<!--.*?-->|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        } catch (IOException e) {
            return "";
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof WebView) {
            String page = assetPageText((WebView) view);
            if (page.length() > 0) {
                texts.add(page);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
