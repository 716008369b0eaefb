/*
 * Runs the question module end to end. It covers asking with photos, the home page's latest and
 * waiting tabs, a doctor's reply and its praise, a survey the doctor sends and the asker fills in,
 * favourites, and a doctor's own list and search. Screens are reached through router URIs by
 * start, and outcomes are checked against server state fetched with request, which sends through
 * PostEngine and reads the shared keep callback. setUp clears cached preference handles and
 * reloads the config, so every test must call login itself before screens that need a user.
 */
package com.calvera.question.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.caller.ProviderQuestionForHome;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.entity.QuestionReply;
import com.calvera.question.model.qo.QuestionQO;
import com.calvera.question.model.qo.QuestionReplyQO;
import com.calvera.user.ui.Places;
import com.fendarel.ProtocolUtils;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultations through the app as it joins itself: routes, providers and PostEngine to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    private Application app;

    /**
     * One callback is shared by the config load and every request. request clears its result,
     * sends, settles and reads it back, so requests have to run one at a time.
     */
    private final Places.Answer keep = new Places.Answer();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        // Nulling the static preference handles keeps an earlier test's instances, and any login
        // stored in them, from being reused with the new application.
        UserPrefs.preferences = null;
        ConfigPrefs.preferences = null;
        DeviceIdUtils.sharedPreferences = null;
        app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app, keep);
        AppHost.settle();
        // Code "0" on the config response is taken as success, and every test depends on that
        // load.
        assertEquals("0", keep.result.getCode());
    }

    @Test
    public void askWithAPhotoThenSeeItInMyList() throws IOException {
        login("u1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi connection and the storage and camera permissions are set up front for
        // the photo picking and upload steps below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);

        Activity guide = start(RouterPaths.questionRaiseGuide);
        ((CheckBox) guide.findViewById(R.id.check_splash_protocol)).setChecked(true);
        // Once the protocol box is ticked, tvConsult starts the edit screen for a result, and that
        // intent is used to build the screen.
        guide.findViewById(R.id.tvConsult).performClick();
        Intent editIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
        ConsultEditActivity edit = Robolectric.buildActivity(ConsultEditActivity.class, editIntent).setup().get();

        // nanoTime makes the title unique, so the keyword query below matches only this run's
        // question even when the server kept earlier ones.
        String title = "胃痛两天-" + System.nanoTime();
        ((EditText) edit.findViewById(R.id.consult_edit_title_content_hint)).setText(title);
        ((EditText) edit.findViewById(R.id.consult_edit_content_hint)).setText("饭后胃痛，没有呕吐。");
        edit.findViewById(R.id.consult_edit_sex_relative_layout).performClick();
        // Tapping the sex row opens a popup. The latest popup is taken from the application
        // shadow, and its female entry is clicked.
        PopupWindow genders = shadowOf(app).getLatestPopupWindow();
        genders.getContentView().findViewById(R.id.tv_sex_female).performClick();
        ((TextView) edit.findViewById(R.id.age_txt_content)).setText("42");

        edit.findViewById(R.id.show_image_view).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Two small files are written to the cache directory and handed back as if the picker had
        // chosen them.
        File photo = new File(app.getCacheDir(), "stomach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        File second = new File(app.getCacheDir(), "tongue.png");
        try (FileOutputStream out = new FileOutputStream(second)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        picked.add(second.getPath());
        // The picker result lists the chosen paths under select_result.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Image ids arrive asynchronously, so settling repeats up to 40 times until two are
        // present; the assertion after the loop fails if they never come.
        for (int i = 0; i < 40 && edit.imageIds.size() < 2; i++) {
            AppHost.settle();
        }
        assertEquals(2, edit.imageIds.size());
        // the second photo is taken out in the picker again
        edit.findViewById(R.id.show_image_view).performClick();
        pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Returning the list without the second path makes the screen drop that image, which
        // leaves one id.
        picked.remove(second.getPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        AppHost.settle();
        assertEquals(1, edit.imageIds.size());

        // The title bar's right action submits the question. A finished screen with RESULT_OK
        // shows the send succeeded.
        edit.onTitleRightClicked();
        AppHost.settle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The saved question is fetched back by user and unique title. Gender female and a single
        // image show that both the popup choice and the photo removal reached the server.
        QuestionQO qo = new QuestionQO();
        qo.setUserId("u1");
        qo.setKeywords(title);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        Question asked = request(QuestionApi.URL_QUESTION_QUERY, qo).getObject(Question.class);
        assertEquals("female", asked.getGender());
        assertEquals(1, asked.getImages().size());

        Activity mine = start(RouterPaths.questionAccountUser);
        assertTrue(AppHost.texts(mine.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void anEmptyQuestionIsNotSent() {
        login("u1");
        ConsultEditActivity edit = Robolectric.buildActivity(ConsultEditActivity.class).setup().get();
        // With RESULT_TYPE_COUNT the query returns a count in getData. It is taken before and
        // after the empty submit to show nothing was stored.
        QuestionQO count = new QuestionQO();
        count.setResultType(BaseQO.RESULT_TYPE_COUNT);
        Object before = request(QuestionApi.URL_QUESTION_QUERY, count).getData();

        edit.onTitleRightClicked();
        AppHost.settle();

        // An empty title is refused with the input_title toast, and the screen stays open.
        assertEquals(app.getString(R.string.input_title), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(before, request(QuestionApi.URL_QUESTION_QUERY, count).getData());
    }

    @Test
    public void homeQuestionPageListsWaitingQuestionsApart() {
        // The home page fragment comes from the provider created through ProtocolUtils and is
        // hosted in a bare FragmentActivity. commitNow attaches it at once, so its view exists
        // before settling.
        Fragment page = ProtocolUtils.getInstance().create(ProviderQuestionForHome.class).getQuestionPageHotFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppHost.settle();
        List<String> latest = AppHost.texts(page.getView());
        assertTrue(latest.contains("头痛三天了怎么办"));

        ((android.support.v4.view.ViewPager) page.getView().findViewById(R.id.vp_question_hot)).setCurrentItem(1);
        AppHost.settle();
        // Turning the pager to page 1 brings up the waiting tab, whose fragment is the second
        // child in the page's child fragment manager.
        Fragment waiting = page.getChildFragmentManager().getFragments().get(1);
        List<String> waitingTexts = AppHost.texts(waiting.getView());
        assertTrue(waitingTexts.contains("咳嗽一周怎么办"));
        assertFalse(waitingTexts.contains("头痛三天了怎么办"));
    }

    @Test
    public void aDoctorsReplyShowsAndTheAskerPraisesIt() {
        login("u1");
        // The question_id query parameter in the route URI selects which question the detail
        // screen loads.
        Activity detail = start(RouterPaths.questionDetail + "?question_id=q1");
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains("建议先测量血压，并填写下面的问诊单。"));
        assertTrue(texts.contains("赵敏"));
        assertTrue(texts.toString(), texts.contains("头痛问诊单(未填写)"));

        // The praise count sits inside a reply item, so find walks the whole view tree and uses
        // the first match.
        TextView praise = (TextView) find(detail.getWindow().getDecorView(), R.id.tv_question_praise_num).get(0);
        int before = Integer.parseInt(praise.getText().toString());
        praise.performClick();
        AppHost.settle();

        // Reply r1 is queried from the server to prove the click stored one more praise rather
        // than only changing the label.
        QuestionReplyQO qo = new QuestionReplyQO();
        qo.setId("r1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        QuestionReply reply = request(QuestionApi.queryReplies, qo).getObject(QuestionReply.class);
        assertEquals(before + 1, (int) reply.getStatus().getPraiseNum());
    }

    @Test
    public void aDoctorSendsASurveyThatTheAskerFillsInAndSeesAgain() {
        // mw2 acts as the doctor and u1 later as the asker; login switches the stored user between
        // them.
        login("mw2");
        Activity detail = start(RouterPaths.questionDetail + "?question_id=q3");
        detail.findViewById(R.id.img_question_reply_questionnaire).performClick();
        // Each screen in this chain is started for a result, so its intent is taken from the
        // caller's shadow and the activity is built from it.
        Intent diagnoseIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class, diagnoseIntent).setup().get();
        AppHost.settle();
        // itemWithText picks the survey by its visible text among the list's items.
        itemWithText(diagnose.getWindow().getDecorView(), "咳嗽问诊单").performClick();
        Intent showIntent = shadowOf(diagnose).getNextStartedActivityForResult().intent;
        ShowDiagnoseActivity show = Robolectric.buildActivity(ShowDiagnoseActivity.class, showIntent).setup().get();
        AppHost.settle();
        assertTrue(AppHost.texts(show.getWindow().getDecorView()).contains("1. 咳嗽有痰吗？"));
        show.onTitleRightClicked();
        // Results are handed back by hand, innermost first. The show screen's result goes to
        // diagnose, which then finishes, and diagnose's result goes to detail, so detail has the
        // chosen survey before the reply is typed and sent.
        shadowOf(diagnose).receiveResult(showIntent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        assertTrue(diagnose.isFinishing());
        shadowOf(detail).receiveResult(diagnoseIntent, shadowOf(diagnose).getResultCode(), shadowOf(diagnose).getResultIntent());
        ((EditText) detail.findViewById(R.id.edt_question_reply_content)).setText("请先填写问诊单。");
        detail.findViewById(R.id.img_question_reply_send).performClick();
        AppHost.settle();

        // After logging in as u1 and reopening q3, the survey shows as not filled in.
        login("u1");
        Activity mine = start(RouterPaths.questionDetail + "?question_id=q3");
        assertTrue(AppHost.texts(mine.getWindow().getDecorView()).contains("咳嗽问诊单(未填写)"));
        find(mine.getWindow().getDecorView(), R.id.interrogation_table_bg).get(0).performClick();
        Intent tableIntent = shadowOf(mine).getNextStartedActivity();
        ConsultTableActivity table = Robolectric.buildActivity(ConsultTableActivity.class, tableIntent).setup().get();
        AppHost.settle();
        // The second radio option is chosen and a text answer is typed.
        RadioGroup single = (RadioGroup) table.findViewById(R.id.rgSingle);
        ((RadioButton) single.getChildAt(1)).setChecked(true);
        ((EditText) table.findViewById(R.id.etContent)).setText("两周");

        // The first send is refused with a toast until an opening mode is chosen; rbToCurDoctor
        // supplies it for the second send.
        table.findViewById(R.id.btSend).performClick();
        assertEquals("请选择问卷开放方式", ShadowToast.getTextOfLatestToast());
        ((RadioButton) table.findViewById(R.id.rbToCurDoctor)).setChecked(true);
        table.findViewById(R.id.btSend).performClick();
        AppHost.settle();
        assertTrue(table.isFinishing());

        // A fresh table screen built from the same intent loads the saved answers back: the status
        // text, the text answer and the checked second option all prove they were stored.
        ConsultTableActivity again = Robolectric.buildActivity(ConsultTableActivity.class, tableIntent).setup().get();
        AppHost.settle();
        List<String> shown = AppHost.texts(again.getWindow().getDecorView());
        assertTrue(shown.contains("咳嗽问诊单(医生未读)"));
        assertTrue(shown.contains("两周"));
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.rgSingle)).getChildAt(1)).isChecked());
    }

    @Test
    public void aCollectedQuestionIsInMyFavouritesAndOpensFromThere() {
        login("u1");
        Activity detail = start(RouterPaths.questionDetail + "?question_id=q2");
        detail.findViewById(R.id.collect_photo).performClick();
        AppHost.settle();
        // Collecting q2 shows the collection_success toast.
        assertEquals(app.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());

        // The favourites fragment comes from the user-side provider and is hosted the same way as
        // the home page.
        com.calvera.user.caller.ProviderQuestionForUser provider =
                ProtocolUtils.getInstance().create(com.calvera.user.caller.ProviderQuestionForUser.class);
        Fragment favourites = provider.getFavoriteQuestionFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
        AppHost.settle();
        assertTrue(AppHost.texts(favourites.getView()).contains("咳嗽一周怎么办"));

        // For q2, checkQuestionIsRemoved starts ConsultEditListActivity with the question id in
        // its extras, and that intent is read from the application's started queue.
        provider.checkQuestionIsRemoved(host, "q2");
        AppHost.settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ConsultEditListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("q2", opened.getStringExtra("question_id"));

        Activity again = Robolectric.buildActivity(ConsultEditListActivity.class, opened).setup().get();
        AppHost.settle();
        // Clicking collect again on that screen cancels it, which the collection_cancel toast
        // shows.
        again.findViewById(R.id.collect_photo).performClick();
        AppHost.settle();
        assertEquals(app.getString(R.string.collection_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoctorSeesQuestionsAskedOfHimAndSearchFindsByKeyword() {
        login("mw2");
        FragmentActivity mine = (FragmentActivity) start(RouterPaths.questionAccountDoctor);
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_article)).setCurrentItem(1);
        // The main looper is advanced by a second before settling, so work posted with a delay
        // after the page change runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        AppHost.settle();
        Fragment askedOfMe = null;
        // The asked-of-me list is found by its DOCTORCONSULTACTIVITY_CONSULT_TYPE_KEY argument. If
        // several fragments match, the last one wins.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if ("向我提问".equals(f.getArguments().getString("DOCTORCONSULTACTIVITY_CONSULT_TYPE_KEY"))) {
                askedOfMe = f;
            }
        }
        List<String> asked = AppHost.texts(askedOfMe.getView());
        assertTrue(asked.contains("孩子发烧38度需要去医院吗"));
        assertFalse(asked.contains("咳嗽一周怎么办"));
        // a refresh that fails still ends
        final DoctorConsultSubFragment list = (DoctorConsultSubFragment) askedOfMe;
        // Places.offline runs the pull refresh with requests failing, and afterwards the list must
        // no longer be refreshing.
        Places.offline(new Runnable() {
            @Override
            public void run() {
                list.refreshListView.doPullRefreshing(true, 0);
                AppHost.settle();
            }
        });
        assertFalse(list.refreshListView.isPullRefreshing());

        // The keyword is URI-encoded because it travels in the route's query string.
        Activity search = start(RouterPaths.questionSearchList + "?key=" + android.net.Uri.encode("咳嗽"));
        List<String> found = AppHost.texts(search.getWindow().getDecorView());
        assertTrue(found.contains("咳嗽一周怎么办"));
        assertFalse(found.contains("头痛三天了怎么办"));
    }

    // ---------------------------------------------------------------- helpers

    /** Stores the server's user as the app's login does. */
    private void login(String userId) {
        BaseQO<String> qo = new BaseQO<>();
        qo.setId(userId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // A null user fails here at once instead of surfacing later inside a screen.
        Doctor user = request("/user/query", qo).getObject(Doctor.class);
        assertNotNull(user);
        UserPrefs.saveUser(app, user, true);
    }

    private JSONResultO request(String path, BaseQO qo) {
        // Clearing the result first stops a response left over from an earlier call from passing
        // the null check.
        keep.result = null;
        PostEngine.requestObject(path, qo, keep);
        AppHost.settle();
        assertNotNull(keep.result);
        return keep.result;
    }

    /** Opens a route and starts the activity it asks for. */
    private Activity start(String uri) {
        assertTrue(RouterUtils.getInstance().openUri(uri));
        // openUri only starts an intent. The activity is built with Robolectric from that intent's
        // component class and then settled, so the caller gets a fully created screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    /**
     * Depth-first search that returns every view carrying the id, the root included, in tree
     * order. It returns an empty list when none match.
     */
    private static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The list item (direct child of a RecyclerView) that shows a text. */
    private static View itemWithText(View root, String text) {
        // The first RecyclerView child whose texts include the string is returned. Otherwise the
        // search goes down each ViewGroup depth first and returns null when nothing matches.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View item = itemWithText(((ViewGroup) root).getChildAt(i), text);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }
}
