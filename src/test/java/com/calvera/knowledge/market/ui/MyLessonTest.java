/*
 * Opens the my-lessons screen by route and reads each status tab's loaded orders through states,
 * which writes them as "status:title" strings in list order. The test then removes the unpaid
 * order through the list's long-press listener and the confirm button of the resulting dialog.
 * Next it checks the third tab after paging to the second. Finally it queries the server directly,
 * to show the order is gone from storage and not only from the screen.
 */
package com.calvera.knowledge.market.ui;

import android.os.Looper;
import android.widget.ListView;

import com.calvera.user.ui.Places;
import com.calvera.AppHost;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonSaleOrderQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.KnowledgeHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My lessons: the user's market lesson orders by state (unpaid, paid, run out), and removing an unpaid order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLessonTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void login() {
        KnowledgeHost.startLoggedIn();
    }

    @Test
    public void showsTheOrdersByStateAndRemovesAnUnpaidOne() {
        // The tab fragments are indexed in screen order: 0 holds unpaid orders, 1 paid, 2 run out.
        MyLessonActivity my = KnowledgeHost.open(RouterPaths.knowledgeAccountMarket);
        LessonSubFragment unpaid = (LessonSubFragment) my.fragments.get(0);
        LessonSubFragment paid = (LessonSubFragment) my.fragments.get(1);
        assertEquals("[un_pay:压疮护理要点]", states(unpaid));
        // only market lessons: the paid recovery lesson is not among them
        assertTrue(states(paid), states(paid).contains("pay_success:心肺复苏规范操作"));
        assertFalse(states(paid), states(paid).contains("脑卒中康复训练"));
        // a long press on the unpaid order removes it, once confirmed
        ListView list = unpaid.pullRefreshList.getRefreshableView();
        // Header views shift adapter positions, so the first order row sits after them; with one
        // header, row is 1.
        int row = list.getHeaderViewsCount();
        // The listener is called directly instead of simulating a touch; getChildAt(row) matches
        // the adapter position only while the list is scrolled to its top.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getAdapter().getItemId(row));
        AppHost.settle();
        // Confirming the latest dialog sends the removal; without this click the order would still
        // be listed.
        ShadowDialog.getLatestDialog().findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
        AppHost.settle();
        assertEquals("[]", states(unpaid));

        // the paid tab brings its neighbour, the run-out tab, along
        my.viewPager.setCurrentItem(1, false);
        // One second of looper time lets the neighbouring page load before its fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AppHost.settle();
        // Fragment 2 is read while page 1 is current, so its orders come from being loaded as the
        // current page's off-screen neighbour.
        assertEquals("[permission_invalid:压疮护理要点]", states((LessonSubFragment) my.fragments.get(2)));

        // Builds the same kind of query as the screen: unpaid status, buyer u1, list result; zero
        // results means the removal reached storage.
        KBLessonSaleOrderQO qo = new KBLessonSaleOrderQO();
        qo.setStatus("un_pay");
        qo.setBuyerInfoId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        assertEquals(0, Places.post(KnowledgeApiPaths.saleOrderQueryUrl, qo).getList(KBLessonSaleOrder.class).size());
    }

    /**
     * A tab whose saleOrders is still null gives "[]", the same as an empty list, so a "[]" check
     * cannot tell a tab that has not loaded from one that is empty. One order gives, for example,
     * "[un_pay:title]".
     */
    private static String states(LessonSubFragment tab) {
        List<String> states = new ArrayList<>();
        if (tab.saleOrders != null) {
            for (KBLessonSaleOrder order : tab.saleOrders) {
                states.add(order.getStatus() + ":" + order.getBaseInfo().getLesson().getBaseInfo().getTitle());
            }
        }
        return states.toString();
    }
}
