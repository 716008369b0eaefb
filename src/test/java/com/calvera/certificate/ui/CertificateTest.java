/*
 * Walks the certificate screens through CreditHost. The main screen, opened by its route, lists
 * the enterprise certificates; a keyword narrows the list, and tapping an entry opens its detail.
 * The person tab leads on to a personal detail screen. The config is loaded before each test, and
 * texts collects the strings on screen so every check matches exact text.
 */
package com.calvera.certificate.ui;

import com.calvera.AppHost;
import com.calvera.baseresource.RouterPaths;
import com.calvera.certificate.R;
import com.calvera.credit.CreditHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.calvera.credit.CreditHost.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Certificates through the app as it joins itself: the route, the search and the detail screens, against the
 * backend stand-in's seeded certificates.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        CreditHost.loadConfig();
    }

    @Test
    public void aCertificateFoundBySearchShowsItsDetail() {
        CertificateMainActivity main = CreditHost.open(CertificateMainActivity.class, RouterPaths.certificateMain);
        List<String> all = texts(main);
        assertTrue(all.toString(), all.contains("郑州市康复医疗中心"));
        assertTrue(all.contains("新乡市护理培训中心"));
        assertFalse("personal certificates are on the other tab", all.contains("李明"));

        // Typing filters the shown list once the request settles, so only the entry containing the
        // keyword remains.
        main.keywordsEditText.setText("康复");
        AppHost.settle();
        List<String> found = texts(main);
        assertTrue(found.toString(), found.contains("郑州市康复医疗中心"));
        assertFalse(found.contains("新乡市护理培训中心"));

        CreditHost.tap(main.getWindow().getDecorView(), "郑州市康复医疗中心");
        // CreditHost.next builds the activity that the tap started; each check there matches a
        // whole label-and-value string.
        List<String> detail = texts(CreditHost.next(EnterpriseDetailActivity.class));
        assertTrue(detail.toString(), detail.contains("负责人:王建国"));
        assertTrue(detail.contains("单位地址:郑州市金水区花园路1号"));
        assertTrue(detail.contains("证书编号:YZ-2023-001"));

        // the keyword is remembered: with the box cleared it is offered again
        main.keywordsEditText.setText("");
        AppHost.settle();
        assertTrue(texts(main).contains("康复"));

        // Switching to the person tab lists the personal certificates, which the enterprise tab
        // left out.
        main.findViewById(R.id.cert_tv_title_person).performClick();
        AppHost.settle();
        CreditHost.tap(main.getWindow().getDecorView(), "李明");
        List<String> person = texts(CreditHost.next(PersonalDetailActivity.class));
        assertTrue(person.toString(), person.contains("职业及等级:康复治疗师二级"));
        assertTrue(person.contains("证书编号:ZY-2021-1001"));
    }
}
