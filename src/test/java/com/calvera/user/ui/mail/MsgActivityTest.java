/*
 * Robolectric test of the mailbox. Logged in as u1, it reads a reply notice and then clears all
 * notices. It checks both the screen and the notices the server still holds. stored reads those
 * notices straight from the server through PostEngine, for one user and one event id, so the
 * checks do not depend on the screen.
 */
package com.calvera.user.ui.mail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.message.entity.MsgNotice;
import com.calvera.baselibrary.model.message.qo.MsgNoticeQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.Places;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.calvera.user.ui.Places.clickTitleRight;
import static com.calvera.user.ui.Places.open;
import static com.calvera.user.ui.Places.tap;
import static com.calvera.user.ui.Places.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        Places.freshApp();
    }

    @Test
    public void noticesAreReadThenAllRemoved() {
        Places.login("u1");
        MsgActivity mail = open(MsgActivity.class, RouterPaths.userMailEntry, null);
        List<String> shown = texts(mail);
        // a user (not a doctor) has no praise tab
        assertTrue(shown.toString(), shown.contains("咨询动态") && shown.contains("系统消息"));
        assertTrue(shown.toString(), shown.contains("李明医生回复了您的咨询“头痛三天了怎么办”。"));
        // The reply tab holds two notices for u1 before anything is removed.
        assertEquals(2, mail.replyFragment.notices.size());

        tap(mail, "李明医生回复了您的咨询“头痛三天了怎么办”。");
        // Tapping a notice marks it opened on the server, as seen through a fresh query.
        assertEquals(Boolean.TRUE, stored("u1", "question_reply").get(0).getOpened());

        clickTitleRight(mail);
        // Clearing asks for confirmation in a support-library AlertDialog; its positive button
        // starts the removal.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("站内信已清空!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mail.replyFragment.notices.size());
        // Both event types of u1 are counted, so a notice left under either makes the sum nonzero.
        assertEquals(0, stored("u1", "question_reply").size() + stored("u1", "system_notice").size());
        // another user's notices stay
        assertEquals(1, stored("u2", "system_notice").size());
    }

    /**
     * Queries one user's notices of one event as a list, newest first, and returns what the
     * listener stored. A response with a null list gives an empty list, while onFailed stores
     * nothing, so the method returns null.
     */
    private static List<MsgNotice> stored(String userId, String eventId) {
        MsgNoticeQO qo = new MsgNoticeQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setUserId(userId);
        qo.setEventId(eventId);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        // The anonymous listener can only hand its list out through a final holder. settle is
        // called before get so the response has been handled by then.
        final AtomicReference<List<MsgNotice>> notices = new AtomicReference<>();
        PostEngine.requestObject(UserApiPaths.msgNoticeBasePath + UserApiPaths.queryPath, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                List<MsgNotice> list = resultO.getList(MsgNotice.class);
                notices.set(list == null ? new ArrayList<MsgNotice>() : list);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
            }
        });
        AppHost.settle();
        return notices.get();
    }
}
