/*
 * Exercises the home screen built from the server's config. It covers the tab bar, the entry grid
 * rows, the tile icons and how a tap routes. It covers a located city driving the hospital
 * carousel and the news row, and the version-update offer through to the download. openHome is
 * shared with other test classes: it loads the config, opens the home route through RouterUtils,
 * and builds the activity from the intent that routing started. The private helpers search every
 * window the window-manager shadow holds, so dialogs outside the activity's own view tree are
 * found too.
 */
package com.calvera.home.ui.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.version.UpdateManager;
import com.calvera.baseresource.common.version.UpdateService;
import com.calvera.doctor.ui.DoctorSearchActivity;
import com.calvera.home.R;
import com.calvera.home.ui.main.recycler.adapter.EntryRecycleAdapter;
import com.calvera.home.ui.main.recycler.item.BannerItem;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void freshPreferences() {
        // the stores keep the first preferences they open; each test has a new application
        ConfigPrefs.preferences = null;
        UserPrefs.preferences = null;
    }

    /** Loads the config from the backend stand-in as the guide does, then opens the home route. */
    public static HomeActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The config is loaded into the preferences first, because the tabs and grid asserted
        // below come from what was stored.
        PostEngine.getCommonConfig(app, null);
        AppHost.settle();
        // openUri reports whether the route resolved. On success the router has queued a started
        // intent, and the next line takes it.
        assertTrue(RouterUtils.getInstance().openUri(RouterPaths.homeMain));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Building from the routed intent keeps any extras the router put on it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppHost.settle();
        return home;
    }

    @Test
    public void homeShowsTheConfiguredEntriesAndATapOpensTheEntryRoute() {
        HomeActivity home = openHome();

        // one tab per navigation entry of the config
        List<String> texts = AppHost.texts(home.findViewById(R.id.home_tab_bar));
        assertEquals("[首页, 我的]", texts.toString());

        // hospital carousel, then the first three "secondly" entries, then the rest two a row; news has its own row
        RecyclerView list = home.findViewById(R.id.list_home);
        // The adapter's items field is read directly; each item's data is the list of entries or
        // views that one row shows.
        EntryRecycleAdapter adapter = (EntryRecycleAdapter) list.getAdapter();
        // Rows 0 and 1 have their own view types; from row 2 on, every row shares one type, which
        // the loop checks.
        assertEquals(274, adapter.getItemViewType(0));
        assertEquals(819, adapter.getItemViewType(1));
        assertEquals("[hospital, doctor, conference]", keys(adapter.items.get(1).getData()));
        List<Object> rest = new ArrayList<>();
        // Each remaining row holds at most two entries, and their entries are concatenated in row
        // order so the order can be compared with the config.
        for (int row = 2; row < adapter.getItemCount(); row++) {
            assertEquals(546, adapter.getItemViewType(row));
            assertTrue(adapter.items.get(row).getData().size() <= 2);
            rest.addAll(adapter.items.get(row).getData());
        }
        // every module the app's entries open, in the config's order
        assertEquals("[article, question, live_meeting, activity, nurse, knowledge, recovery, skill_training, "
                + "technical_alliance, school, learning, practice, online_offline_exam, offline_exam, conference_learning, "
                + "group, vote, rank, membership, membership_ningxia, member_branch, medical_appraisal, "
                + "policy_and_regulation, magazine, certificate, apply_for_demonstration_base]", keys(rest));

        // each tile shows its entry's icon, served by the backend stand-in
        ImageView doctorSlot = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_img_grid_1);
        // A BitmapDrawable with a positive intrinsic width shows that the icon was fetched and
        // decoded into a real bitmap.
        assertTrue(doctorSlot.getDrawable() instanceof BitmapDrawable);
        assertTrue(doctorSlot.getDrawable().getIntrinsicWidth() > 0);
        doctorSlot.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorSearchActivity.class.getName(), started.getComponent().getClassName());
        // The tapped entry travels to the started activity as JSON in the entry_data extra;
        // decoding it proves the tile sent its own entry.
        assertEquals("doctor", JsonUtils.fromJson(started.getStringExtra("entry_data"), MainEntry.class).getKey());
    }

    @Test
    public void aLocatedCityLoadsItsHospitalsAndTheNews() {
        // the device is in Beijing (Baidu city code 131)
        System.setProperty("location", "39.9142,116.4174,131,北京市东城区帅府园1号");
        try {
            HomeActivity home = openHome();

            assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_title_left)).getText().toString());
            // The city is both shown in the title and stored in the config preferences.
            assertEquals("北京市", ConfigPrefs.getCity(home).getBdName());

            RecyclerView list = home.findViewById(R.id.list_home);
            EntryRecycleAdapter adapter = (EntryRecycleAdapter) list.getAdapter();
            List<String> hospitals = new ArrayList<>();
            for (Object item : adapter.items.get(0).getData()) {
                hospitals.add(((BannerItem) item).getTitle());
            }
            // Only Beijing hospitals stay in the carousel: two of them, with a hospital from
            // another city left out.
            assertEquals(2, hospitals.size());
            assertTrue(hospitals.contains("北京协和医院"));
            assertFalse(hospitals.contains("郑州大学第一附属医院"));

            // the news row comes from the news provider: the news of type "news", highest sort first
            assertEquals(1092, adapter.getItemViewType(2));
            List<?> newsViews = adapter.items.get(2).getData();
            // The news row holds inflated views rather than entries. Each view is tagged with its
            // news id, so n1 coming first shows the order.
            assertEquals(10, newsViews.size());
            assertEquals("n1", ((View) newsViews.get(0)).getTag());
            assertEquals("全省基层医疗卫生服务能力提升行动启动",
                    ((TextView) ((View) newsViews.get(0)).findViewById(com.calvera.news.R.id.news_tv_title)).getText().toString());
        } finally {
            System.clearProperty("location");
        }
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheConfigNamesAnotherVersion() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // the installed app is the config's version (1.0.0): no offer
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        HomeActivity home = openHome();
        // The offer is searched for across all windows, because it would appear in a dialog
        // window.
        assertFalse(windowTexts(home).contains("升级到新版本: 1.0.0"));

        // an older app is offered the config's version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        // A second home activity in the same test reloads the config and decides the offer again
        // against 0.9.0.
        home = openHome();
        List<String> texts = windowTexts(home);
        assertTrue(texts.contains("升级到新版本: 1.0.0"));

        // on wifi, the download service fetches the package from the backend stand-in, then install is offered
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected wifi before the update button is clicked.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // find returns null if the button text is missing, and the click would then throw.
        find(windowViews(home), "立即更新").performClick();
        // Robolectric records a started service but does not run it, so the intent is taken here
        // and the service is created and started by hand with start id 1.
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // The download completes asynchronously, so settle is repeated up to 100 times until the
        // install text shows; the assertion below fails if it never does.
        for (int i = 0; i < 100 && !windowTexts(home).contains("立即安装"); i++) {
            AppHost.settle();
        }
        assertTrue(windowTexts(home).contains("立即安装"));
        // The file's contents must equal the bytes the server sent for version 1.0.0.
        assertEquals("stand-in update package 1.0.0", read(new File(UpdateManager.apkDir, "示例机构1.0.0.apk")));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static List<View> windowViews(HomeActivity activity) {
        // The window-manager shadow lists every view added to the activity's window manager,
        // dialogs included.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        return windowManager.getViews();
    }

    /**
     * Windows are searched in list order; the first match is returned, or null when no window
     * shows the text.
     */
    private static TextView find(List<View> roots, String text) {
        for (View root : roots) {
            TextView found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of all windows are concatenated in window order, so a dialog's text and the
     * activity's text appear in one list.
     */
    private static List<String> windowTexts(HomeActivity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : windowViews(activity)) {
            texts.addAll(AppHost.texts(view));
        }
        return texts;
    }

    /**
     * Each element is cast to MainEntry, and the list's toString gives the bracketed,
     * comma-separated form the assertions compare against.
     */
    private static String keys(List<?> entries) {
        List<String> keys = new ArrayList<>();
        for (Object entry : entries) {
            keys.add(((MainEntry) entry).getKey());
        }
        return keys.toString();
    }
}
