/*
 * Exercises SearchActivity's keyword history. A search opens the target activity named in the
 * intent, passing the keyword along, and stores that keyword under the given preference key. A new
 * screen lists the stored keyword and a tap on it refills the box, while clearing empties both the
 * list and the stored value. The cached preferences are reset before each test so history from
 * another test cannot leak in.
 */
package com.calvera.baseresource.common;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.R;
import com.calvera.baseresource.RouterPaths;
import com.calvera.news.ui.NewsListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void freshPreferences() {
        // Drops the cached preferences before each test; the assertions read
        // ConfigPrefs.preferences only after a screen has been opened.
        ConfigPrefs.preferences = null;
    }

    /**
     * Builds the screen as a caller would, with the history key and the route of the activity a
     * search should open; settle then runs any request the screen starts.
     */
    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("SP_HISTORY_KEY", "news_search_history")
                .putExtra("CLASS_TYPE_KEY", RouterPaths.newsList);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    @Test
    public void aSearchIsRememberedATapRefillsItAndClearingEmptiesTheHistory() {
        SearchActivity activity = open();
        EditText input = (EditText) activity.findViewById(R.id.edt_keywords_search);
        input.setText("心脏");
        // the title bar's right button
        View button = find(activity.getWindow().getDecorView(), "搜索");
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();

        // the search opened its target with the keyword
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("心脏", started.getStringExtra("key"));

        // a new search screen shows the kept keyword; tapping it fills the search box
        activity = open();
        ListView history = (ListView) activity.findViewById(R.id.list_history_key);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("心脏", history.getAdapter().getItem(0));
        shadowOf(history).performItemClick(0);
        assertEquals("心脏", ((EditText) activity.findViewById(R.id.edt_keywords_search)).getText().toString());

        // clearing empties the list and the kept history
        activity.findViewById(R.id.img_keywords_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Clearing also shrinks the list's height to 0, shows the prompt view and removes the
        // stored key, so getString falls back to its null default.
        assertEquals(0, history.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_doctor_keyword_prompt).getVisibility());
        assertNull(ConfigPrefs.preferences.getString("news_search_history", null));
        // A freshly opened screen reads the cleared store and lists nothing.
        assertEquals(0, ((ListView) open().findViewById(R.id.list_history_key)).getAdapter().getCount());
    }

    /**
     * Depth-first search of the view tree for the first shown TextView whose text equals the given
     * string; contentEquals compares against any CharSequence, including spanned text. It returns
     * null when nothing matches, and the caller's isClickable call then throws.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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
}
