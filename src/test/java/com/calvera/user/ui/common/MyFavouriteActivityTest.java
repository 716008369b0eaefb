package com.calvera.user.ui.common;

import android.app.Activity;

import com.calvera.AppHost;
import com.calvera.baseresource.RouterPaths;
import com.calvera.doctor.ui.DoctorDetailActivity;
import com.calvera.user.R;
import com.calvera.user.ui.Places;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.calvera.user.ui.Places.open;
import static com.calvera.user.ui.Places.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyFavouriteActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        Places.freshApp();
    }

    @Test
    public void aDoctorMarkedAsFavouriteIsListed() {
        Places.login("u1");
        Activity doctor = open(DoctorDetailActivity.class, RouterPaths.doctorDetail + "?doctor_id=d3", null);
        doctor.findViewById(com.calvera.doctor.R.id.tv_doctor_detail_favorite).performClick();
        AppHost.settle();

        MyFavouriteActivity favourites = open(MyFavouriteActivity.class, RouterPaths.userFavorite, null);
        // one tab per configured module that is in the app
        List<String> tabs = AppHost.texts(favourites.findViewById(R.id.topTabContainer));
        assertTrue(tabs.toString(), tabs.contains("找医生"));
        List<String> shown = texts(favourites);
        assertTrue(shown.toString(), shown.contains("张伟"));
        assertFalse(shown.toString(), shown.contains("李明"));

        // the server keeps favourites for every test: this one is taken back
        doctor.findViewById(com.calvera.doctor.R.id.tv_doctor_detail_favorite).performClick();
        AppHost.settle();
    }
}
