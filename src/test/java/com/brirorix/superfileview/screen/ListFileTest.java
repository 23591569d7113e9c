/*
 * Drives the ListFile screen under Robolectric, with files written to emulated external storage.
 * It covers the scan for the two suffix extras, newest-first order, how a click picks the viewer
 * and records the document, and the toast for empty storage. It also covers the permission request
 * and the dropping of a scan when the screen goes away.
 */
package com.brirorix.superfileview.screen;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.brirorix.superfileview.R;
import com.brirorix.superfileview.model.Office;
import com.brirorix.superfileview.util.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListFileTest {
    private ActivityController<ListFile> controller;
    private ListFile activity;
    private ListView list;

    @Before
    public void runScansInline() {
        // AsyncTask work runs inline on the calling thread, so the scan finishes during setup.
        // Only its result, posted to the main looper, waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The three extras are the ones the home screen sends. Idling the main looper delivers the
     * scan result before the list is looked up.
     */
    private void start(String endWith1, String endWith2) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListFile.class)
                .putExtra("title", "WORD").putExtra("endWith1", endWith1).putExtra("endWith2", endWith2);
        controller = Robolectric.buildActivity(ListFile.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.listFile);
    }

    /**
     * Writes the relative path as the file's content and sets its modified time, the value the
     * list sorts by. Returns the absolute path, for comparing with intent extras and database
     * rows.
     */
    private String file(String path, long time) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        file.setLastModified(time);
        return file.getPath();
    }

    private String row(int position) {
        // A new row is built with no view to reuse, and its txtName text is read.
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void listsWordFilesNewestFirstAndOpensOneInTheOfficeView() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // b.docx, at 2_000_000_000_000 ms and two folders deep, is newer than a.doc, so it must be
        // row 0. c.pdf and d.DOC are newer still but left out, d.DOC because suffix matching is
        // case-sensitive.
        file("docs/a.doc", 1_000_000_000_000L);
        String docx = file("docs/deep/b.docx", 2_000_000_000_000L);
        file("c.pdf", 3_000_000_000_000L);
        file("d.DOC", 3_000_000_000_000L);
        start(".doc", ".docx");
        assertEquals("View WORD", activity.getTitle());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("b.docx", row(0));
        assertEquals("a.doc", row(1));

        shadowOf(list).performItemClick(0);
        Intent office = shadowOf(activity).getNextStartedActivity();
        assertEquals(MSOfiiceView.class.getName(), office.getComponent().getClassName());
        assertEquals("a", office.getAction());
        assertEquals(docx, office.getSerializableExtra("path"));
        assertEquals("b.docx", office.getSerializableExtra("name"));
        // Opening a document from the list also stores its suffix.
        assertTrue(new DatabaseManager(activity).checkExtension(docx));
    }

    @Test
    public void pdfAndTextOpenInTheirViewersAndAreRecorded() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The PDF is newer, so it is row 0 and the text file is row 1. Each click must open the
        // matching viewer and add the path to recents.
        String pdf = file("c.pdf", 2_000_000_000_000L);
        String txt = file("notes/e.txt", 1_000_000_000_000L);
        start(".pdf", ".txt");
        DatabaseManager db = new DatabaseManager(activity);

        shadowOf(list).performItemClick(0);
        assertEquals(PdfView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(db.checkRecent(pdf));
        shadowOf(list).performItemClick(1);
        assertEquals(TextView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(db.checkRecent(txt));
    }

    @Test
    public void noDocumentsGiveTheToastAndNoList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        start(".doc", ".docx");
        // When the scan finds nothing, the toast is shown and no adapter is ever set.
        assertEquals("Can't find any document in your phone", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }

    @Test
    public void withoutPermissionItAsksAndScansOnceGranted() throws IOException {
        file("a.doc", 1_000_000_000_000L);
        start(".doc", ".docx");
        // Without the grant, the screen asks for it and does not scan. Request code 1 with a
        // granted result then starts the scan.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(list.getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.doc", row(0));
    }

    @Test
    public void leavingDuringTheScanClosesItsDialogAndDropsTheResult() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        file("a.doc", 1_000_000_000_000L);
        List<Runnable> scans = new ArrayList<>();
        // Scans are collected instead of run, so the screen is torn down while its dialog is still
        // up. Running the scan afterwards must not fill the list.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        start(".doc", ".docx");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        scans.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getAdapter());
    }

    @Test
    public void storedExtensionMatchesOnlyThePathsLastSuffix() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.insertExtension(".docx");
        // Only the last suffix counts: ".docx" matches "report.v2.docx", ".doc" does not match a
        // ".docx" path, and a name with no dot matches nothing.
        assertTrue(db.checkExtension("/x/report.v2.docx"));
        assertFalse(db.checkExtension("/x/report.doc"));
        assertFalse(db.checkExtension("/x/docx"));
    }
}
