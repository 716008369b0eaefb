/*
 * Checks PostEngine's request and upload calls against the server that AppHost starts once per
 * class. Each test sends a request with the shared Places.Answer as its receiver, calls
 * AppHost.settle(), and only then reads keep.result. The config is loaded before every test and
 * must answer with code "0", so a failed config load stops a test before its own request is sent.
 */
package com.calvera.baselibrary.engine.net;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.engine.net.okhttp.request.OkNetUtils;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.user.ui.Places;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostEngineTest {


    /**
     * One receiver is reused by the config load and by every request in a test, so its result must
     * be read right after the matching settle and before the next request.
     */
    private final Places.Answer keep = new Places.Answer();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication(), keep);
        AppHost.settle();
        assertEquals("0", keep.result.getCode());
    }

    @Test
    public void pagedQueryReturnsTheLastPage() {
        BaseQO qo = new BaseQO();
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(3);
        qo.setPageSize(5);
        PostEngine.requestObject("/news/query", qo, keep);
        AppHost.settle();

        PaginationO page = keep.result.getObject(PaginationO.class);
        // the stand-in holds 12 news records: pages of 5, 5 and 2
        assertEquals(3, page.getPageNo());
        // With 12 records and 5 per page, page 3 holds 12 - 10 = 2 items; subtracting the two full
        // pages from the reported total ties the check to the server's own count.
        assertEquals(page.getTotalCount() - 10, page.getList().size());
        assertTrue(page.isLastPage());
    }

    @Test
    public void uploadedFileDownloadsWithTheSameBytes() throws IOException {
        File file = File.createTempFile("upload", ".txt");
        byte[] bytes = "uploaded through PostEngine".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Null is passed for the second argument and for the listener; the cast makes the call
        // pick the OnCallListener overload.
        PostEngine.uploadData(new UploadFileData(file), null, keep, (PostEngine.OnCallListener) null);
        AppHost.settle();

        Image image = keep.result.getObject(Image.class);
        // The "default" entry of the returned image's spec map is a URL; fetching it with
        // OkNetUtils.get must give back the written text, which shows the file made the round trip
        // unchanged as UTF-8.
        assertEquals(new String(bytes, StandardCharsets.UTF_8), OkNetUtils.get(image.getSpecImageMap().get("default")));
    }
}
