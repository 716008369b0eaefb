/*
 * Opens the mentoring main screen by route without logging in, and checks that it stays open and
 * shows its service title. It then starts the apply screen directly with an entry JSON in
 * entry_data and checks that the entry's name appears on that screen.
 */
package com.calvera.master.ui.activity;

import android.content.Intent;

import com.calvera.user.ui.Places;
import com.calvera.AppHost;
import com.calvera.baseresource.RouterPaths;
import com.calvera.credit.CreditHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Mentoring: the route opens the mentoring screen; an entry names the apply screen's title.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Test
    public void theRouteOpensMentoringAndAnEntryNamesTheApplyScreen() {
        // CreditHost.open follows the route and returns the started screen as TeacherMainActivity;
        // isFinishing false shows the screen did not close itself on opening.
        TeacherMainActivity main = CreditHost.open(TeacherMainActivity.class, RouterPaths.userMasterMain);
        assertFalse(main.isFinishing());
        assertTrue(CreditHost.texts(main).contains("师带徒服务"));

        // The entry JSON carries a key and a name, and the test expects the apply screen to show
        // that name among its texts.
        Intent entry = new Intent(CreditHost.app(), ApplyTeacherActivity.class)
                .putExtra("entry_data", "{\"key\":\"master\",\"name\":\"申请成为导师\"}");
        ApplyTeacherActivity apply = Places.show(ApplyTeacherActivity.class, entry);
        assertTrue(CreditHost.texts(apply).contains("申请成为导师"));
    }
}
