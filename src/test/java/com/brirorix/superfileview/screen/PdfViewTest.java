/*
 * Exercises PdfView on real PDFs made with PDFBox. It covers opening through show or through a
 * content URI from another app, the page counter and the up arrow. It also covers sharing the
 * file, or handing it to another app, through FileProvider URIs.
 */
package com.brirorix.superfileview.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.brirorix.superfileview.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PdfViewTest {
    /** The viewers are opened from another screen, as the app does. */
    private final Activity context = Robolectric.buildActivity(Activity.class).get();

    /** FileProvider keeps its roots across tests, while each test gets a new storage folder. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection. Emptying it makes the next
        // URI lookup build its roots from the current storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private File pdf(String name, int pages) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Each PDPage is a blank page, and try-with-resources closes the document once it is
        // saved.
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    private PdfView shown(File file) {
        // show is called from a plain activity, and PdfView is built from the intent that show
        // started, so the extras are those a real launch carries.
        PdfView.show(context, file.getPath(), file.getName());
        return Robolectric.buildActivity(PdfView.class, shadowOf(context).getNextStartedActivity()).setup().get();
    }

    private static String counter(PdfView activity) {
        android.widget.TextView txtPageNumber = activity.findViewById(R.id.txtPageNumber);
        // The counter must be visible before its text, the current page over the total, is read.
        assertEquals(View.VISIBLE, txtPageNumber.getVisibility());
        return txtPageNumber.getText().toString();
    }

    @Test
    public void showCountsThePagesOfThePathAndUpCloses() throws IOException {
        PdfView activity = shown(pdf("three.pdf", 3));
        // Three pages give "1/3", the first page of three.
        assertEquals("1/3", counter(activity));
        assertEquals("three.pdf", activity.getTitle());
        // The up arrow goes through AdIntegration, which finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewFromAnotherAppReadsTheContentUri() throws IOException {
        Uri uri = FileProvider.getUriForFile(context, "com.brirorix.superfileview.fileprovider", pdf("two.pdf", 2));
        // A bare view intent with a content URI carries no path or name extras, and two pages must
        // still read as "1/2".
        PdfView activity = Robolectric.buildActivity(PdfView.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertEquals("1/2", counter(activity));
    }

    @Test
    public void shareAndOpenWithHandOnFileProviderUris() throws IOException {
        File file = pdf("s.pdf", 1);
        PdfView activity = shown(file);
        ShadowActivity shadow = shadowOf(activity);
        activity.share(file.getPath());
        // share starts a chooser, so the send intent is wrapped in EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI under the external root, not a file URI.
        assertEquals("content://com.brirorix.superfileview.fileprovider/external/s.pdf", stream.toString());
        assertEquals("Send s.pdf", send.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.openOtherApplication(file.getPath());
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(stream, view.getData());
        assertEquals("application/pdf", view.getType());
        // Open-with reuses the same URI, types it as a PDF and grants the receiving app read
        // access.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A path to a file that does not exist gets a toast instead of a share.
        activity.share(new File(file.getParent(), "gone.pdf").getPath());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("file has been deleted"));
    }
}
