/*
 * Walks a logged-in user through the technical alliance. The lesson list shows one lesson and not
 * another. A buy attempt by a non-member leads, after a confirm dialog, to the application form.
 * An ID photo is chosen through the nested Album provider and uploaded. The submitted application
 * is read back from the server, then shown in the record list and in its detail. A second
 * application under another name becomes a separate record. KnowledgeHost builds, shows and
 * settles each screen that a click starts. Album answers every query with one row holding the
 * static path that the test sets before it delivers the pick result.
 */
package com.calvera.knowledge.alliance.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.calvera.user.ui.Places;
import com.calvera.AppHost;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.doctor.ui.view.ItemApplyView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.KnowledgeHost;
import com.calvera.knowledge.R;
import com.calvera.knowledge.alliance.model.entity.AllianceAuthRecord;
import com.calvera.knowledge.alliance.model.qo.AllianceAuthRecordQO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The technical alliance: its lessons, and a membership application with an uploaded photo, stored and shown in the
 * application records.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void login() {
        // Runs before each test, so the config is loaded and u1 is saved as logged in before any
        // screen opens.
        KnowledgeHost.startLoggedIn();
    }

    @Test
    public void appliesWithAPhotoAndShowsTheRecord() throws Exception {
        TechListActivity list = KnowledgeHost.open(RouterPaths.knowledgeAllianceMain);
        List<String> shown = AppHost.texts(list.getWindow().getDecorView());
        // The shown texts serve as the failure message, so a failing check prints what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("微创手术技术方案") && !shown.contains("心肺复苏规范操作"));

        // not a member: buying the lesson leads to the application
        TechListFragment lessons = (TechListFragment) list.getSupportFragmentManager().getFragments().get(0);
        // The first row is clicked through its item view, and the detail screen it starts is built
        // by KnowledgeHost.next.
        lessons.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        TechDetailActivity detail = KnowledgeHost.next();
        detail.findViewById(R.id.tv_bt_buy).performClick();
        AppHost.settle();
        // Confirming the dialog is what starts the application screen.
        ShadowDialog.getLatestDialog().findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
        AppHost.settle();
        TechIdentifyActivity apply = KnowledgeHost.next();

        // the ID card photo, picked from the album and uploaded
        File photo = new File(KnowledgeHost.app().getCacheDir(), "id-card.jpg");
        // A small blue bitmap is written to the cache as a JPEG, so a decodable image exists at a
        // real file path.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Robolectric.setupContentProvider(Album.class, "album");
        // Both storage permissions are granted before the photo slot is clicked.
        shadowOf(KnowledgeHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.findViewById(R.id.img_apply_photo_cert1).performClick();
        shadowOf(KnowledgeHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_album).performClick();
        // Taking the recorded picker request lets its intent be replayed with a result below.
        ShadowActivity.IntentForResult album = shadowOf(apply).getNextStartedActivityForResult();
        // Set before the result is delivered, because the provider's query reads this path.
        Album.path = photo.getPath();
        shadowOf(apply).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
        AppHost.settle();
        // A confirmation is clicked only if an AlertDialog is showing, so the flow continues with
        // or without a network confirmation.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            // not on wifi: the upload is confirmed first
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle();
        }

        ((ItemApplyView) apply.findViewById(R.id.item_doc_name)).setText("张三");
        ((ItemApplyView) apply.findViewById(R.id.item_contact_phone)).setText("13800000000");
        ((ItemApplyView) apply.findViewById(R.id.item_apply_edit_hospital)).setText("示例医院");
        ((EditText) apply.findViewById(R.id.edt_unit_intro)).setText("三级甲等医院");
        // The title bar's right action submits the form, and a confirm dialog follows.
        apply.onTitleRightClicked();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
        assertTrue(apply.isFinishing());

        // the stored application, waiting for review, with its photo
        AllianceAuthRecordQO qo = new AllianceAuthRecordQO();
        qo.setUserId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        // The same query object is reused later, so both reads list every record of u1.
        List<AllianceAuthRecord> records = Places.post(KnowledgeApiPaths.allianceAuthRecordQueryUrl, qo).getList(AllianceAuthRecord.class);
        assertEquals(1, records.size());
        assertEquals("示例医院", records.get(0).getAgencyName());
        // A default entry in the ID image's spec map shows the photo was uploaded and attached to
        // the record.
        assertNotNull(records.get(0).getIdCardImage().getSpecImageMap().get("default"));

        // the records list and the record's detail
        TechIdfRecordListActivity recordList = KnowledgeHost.show(new Intent(KnowledgeHost.app(), TechIdfRecordListActivity.class));
        shown = AppHost.texts(recordList.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("待审核"));
        // Called directly with position 0 to open the first record.
        recordList.onItemClick(null, null, 0, 0);
        TechIDDetailActivity recordDetail = KnowledgeHost.next();
        shown = AppHost.texts(recordDetail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("张三") && shown.contains("示例医院") && shown.contains("三级甲等医院"));

        // an application under another name is a record of its own
        apply = KnowledgeHost.show(new Intent(KnowledgeHost.app(), TechIdentifyActivity.class));
        ((ItemApplyView) apply.findViewById(R.id.item_doc_name)).setText("王五");
        ((ItemApplyView) apply.findViewById(R.id.item_contact_phone)).setText("13800000000");
        // This time only the name and phone are filled, yet the server stores a second record,
        // with the new name last.
        apply.onTitleRightClicked();
        AppHost.settle();
        records = Places.post(KnowledgeApiPaths.allianceAuthRecordQueryUrl, qo).getList(AllianceAuthRecord.class);
        assertEquals(2, records.size());
        assertEquals("王五", records.get(1).getName());
    }

    /** The device's photo album: one picture, whose file path it answers as the media store does. */
    public static class Album extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance; the test sets the path from
         * outside before the album result arrives.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever URI or projection is asked for, the cursor has a single row under
            // MediaStore's DATA column, where a media-store query puts a file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
