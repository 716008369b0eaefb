/*
 * Browses conferences through real screens: the route's list fragment with its title search, the
 * city page for a saved city, the keyword result page, and a conference's detail with its study
 * files, video playback and expert list. Places.show builds each activity from an intent, and
 * AppHost.texts gathers the visible strings, so most checks match exact text. The config is loaded
 * before each test, and the detail test first logs in as cu3.
 */
package com.calvera.conference.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.ui.fragement.ConferenceExpertListFragment;
import com.superplayer.library.SuperPlayer;
import com.calvera.conference.ui.fragement.ConferenceListFragment;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calvera.user.ui.Places.show;
import static com.calvera.user.ui.Places.login;

/**
 * Browsing conferences: the list behind the conference route, the city list with its search, and a conference's
 * detail page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceBrowseTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /** The config with the API address, as the app's start loads it. */
    @Before
    public void loadConfig() {
        // Loaded without a receiver, so only its effect on later requests is relied on.
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        AppHost.settle();
    }

    /**
     * Shorthand for the Robolectric application, whose shadow records the activities the router
     * starts.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void listsConferencesAndSearchesTheCityByTitle() {
        // openUri starts the activity for the route; the started intent is taken from the
        // application's shadow and built into a screen by show.
        RouterUtils.getInstance().openUri(RouterPaths.conferenceMain);
        ConferenceMainActivity main = show(ConferenceMainActivity.class, shadowOf(app()).getNextStartedActivity());
        // Takes the first fragment of the main screen as the conference list.
        ConferenceListFragment list = (ConferenceListFragment) main.getSupportFragmentManager().getFragments().get(0);
        // There are 4 conferences before searching; searching the titles for one keyword leaves 1,
        // and that item's title is checked on the adapter.
        assertEquals(4, list.adapter.getDataCount());
        List<String> shown = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("心血管疾病诊疗进展研讨会"));
        // the title search of the list page
        list.search("骨科");
        AppHost.settle();
        assertEquals(1, list.adapter.getDataCount());
        assertEquals("骨科微创技术学术交流会", ((Conference) list.adapter.getItem(0)).getBaseInfo().getTitle());

        // the city's conferences and the search result page
        City beijing = new City();
        beijing.setId("c1101");
        beijing.setName("北京市");
        // The city page is opened after Beijing (id c1101) has been saved as the chosen city, and
        // it must list two conferences.
        ConfigPrefs.saveCity(app(), beijing);
        ConferenceActivity city = show(ConferenceActivity.class, new Intent(app(), ConferenceActivity.class));
        // Beijing's two conferences (the list view adds no header or footer rows to its count)
        assertEquals(2, city.listView.getAdapter().getCount() - city.listView.getHeaderViewsCount() - city.listView.getFooterViewsCount());
        // The result page takes its keyword from the "key" extra; the check expects one matching
        // title to be present and a non-matching one to be absent.
        Intent search = new Intent(app(), ConferenceResultActivity.class).putExtra("key", "心血管");
        ConferenceResultActivity result = show(ConferenceResultActivity.class, search);
        shown = AppHost.texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("心血管疾病诊疗进展研讨会"));
        assertFalse(shown.toString(), shown.contains("医院管理高峰论坛"));
    }

    @Test
    public void detailShowsTheConferenceItsStudyFilesAndExperts() {
        // cu3 has not signed up for cf1
        login("cu3");
        // The conference id reaches the detail screen as an intent extra passed through the
        // router; all four expected strings must be on screen at once.
        RouterUtils.getInstance().openUri(RouterPaths.conferenceDetail, new Intent().putExtra("conference_id", "cf1"));
        ConferenceDetailActivity detail = show(ConferenceDetailActivity.class, shadowOf(app()).getNextStartedActivity());
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("心血管疾病诊疗进展研讨会") && shown.contains("主办单位:示例机构")
                && shown.contains("共2个") && shown.contains("我要报名"));

        // the study files, and a video played on the player
        detail.findViewById(R.id.btn_conf_base_study_data).performClick();
        StudyDataDetailActivity files = show(StudyDataDetailActivity.class, shadowOf(app()).getNextStartedActivity());
        assertEquals(2, files.adapter.getDataCount());
        IRecyclerView list = (IRecyclerView) files.findViewById(R.id.conf_list_study_data);
        // Position 1 is the second study file. Its play button is clicked and the confirmation is
        // handled by ConferenceFlowTest.confirm; the PlayActivity that starts must then be playing
        // a URL ending in opening.mp4.
        list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_conf_file_play).performClick();
        ConferenceFlowTest.confirm();
        PlayActivity play = show(PlayActivity.class, shadowOf(app()).getNextStartedActivity());
        SuperPlayer player = (SuperPlayer) play.findViewById(R.id.videoView);
        assertEquals(SuperPlayer.STATE_PLAYING, player.getState());
        assertTrue(player.getUrl().endsWith("opening.mp4"));

        // the conference's experts
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConferenceExpertListFragment experts = new ConferenceExpertListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("conference_id", "cf1");
        experts.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, experts).commitNow();
        AppHost.settle();
        assertEquals(2, experts.adapter.getDataCount());
        shown = AppHost.texts(host.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("陈教授") && shown.contains("北京安贞医院"));
    }
}
