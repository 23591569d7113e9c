/*
 * Checks that MSOfiiceView only hands a document on. Whether it is started by show or by a view
 * intent from another app, it finishes and starts the office reader's AppActivity with a readable
 * file path in the "filePath" extra.
 */
package com.brirorix.superfileview.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.brirorix.superfileview.util.DatabaseManager;
import com.wxiwei.office.officereader.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MSOfiiceViewTest {
    /** The viewers are opened from another screen, as the app does. */
    private final Activity context = Robolectric.buildActivity(Activity.class).get();
    /**
     * The tests only check that these exact bytes reach the path given to the reader.
     */
    private final byte[] bytes = {'P', 'K', 3, 4, 0, 1, 2};

    private File document(String name) throws IOException {
        // The file is written at the storage root, which both the file URI and the FileProvider
        // content URI can address.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Starts the view and returns the intent it handed to the office reader. */
    private Intent handedOn(Intent intent) {
        MSOfiiceView activity = Robolectric.buildActivity(MSOfiiceView.class, intent).setup().get();
        // The view must close itself as soon as it has handed the document on.
        assertTrue(activity.isFinishing());
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), reader.getComponent().getClassName());
        return reader;
    }

    @Test
    public void showRecordsTheDocumentAndHandsItsPathToTheReader() throws IOException {
        String path = document("report.docx").getPath();
        MSOfiiceView.show(context, path, "report.docx");
        Intent reader = handedOn(shadowOf(context).getNextStartedActivity());
        assertEquals(path, reader.getStringExtra("filePath"));
        // The path is passed on unchanged, and the view records it in recents, not the caller.
        assertTrue(new DatabaseManager(context).checkRecent(path));
    }

    @Test
    public void viewFromAnotherAppHandsOnAReadablePath() throws Exception {
        // FileProvider caches its roots in a private static map. Clearing it makes the URI below
        // resolve against this test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File file = document("sheet.xlsx");
        Uri content = FileProvider.getUriForFile(context, "com.brirorix.superfileview.fileprovider", file);
        for (Uri uri : new Uri[]{Uri.fromFile(file), content}) {
            String path = handedOn(new Intent(Intent.ACTION_VIEW, uri)).getStringExtra("filePath");
            // For the content URI, the path handed on can be a copy, so the test compares bytes
            // instead of paths.
            assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        }
    }
}
