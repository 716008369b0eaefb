/*
 * Shows that PhotoViewer.showImages opens an image gallery at the chosen position and that paging
 * updates its counter. The server's API base address is turned into a files address once per
 * class, and the three image URLs point there. The intent the viewer started is replayed into
 * ImageGalleryActivity so its pager and counter can be checked.
 */
package com.calvera.baseresource.common.photoview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baseresource.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private static String files;

    @BeforeClass
    public static void startServer() {
        // Replaces the /mobile-api part of the API base with /files/, so the images are served by
        // the same server.
        files = AppHost.startServer().apiBase().replace("/mobile-api", "/files/");
    }

    @Test
    public void theGalleryOpensAtTheChosenImageAndPagesThroughTheOthers() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is zero-based, so the gallery starts on the second of three images.
        PhotoViewer.showImages(from, Arrays.asList(files + "a.png", files + "b.png", files + "c.png"), 1);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        AppHost.settle();

        TextView index = (TextView) gallery.findViewById(R.id.tv_img_index);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_img_gallery);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: position 1 of 3 shows 2/3, and moving to position 2 shows 3/3.
        assertEquals("2/3", index.getText().toString());
        assertNotNull(gallery.findViewById(R.id.img_gallery));

        pager.setCurrentItem(2);
        AppHost.settle();
        assertEquals("3/3", index.getText().toString());
    }
}
