/*
 * Writes a file into the app's files directory and calls TextView.show from a plain host activity.
 * It then builds TextView from the intent the host recorded and reads the shown text. The tests
 * check that a .txt file keeps tag-like text literally and that an .html file loses its markup.
 */
package com.brirorix.superfileview.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brirorix.superfileview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TextViewTest {
    /** The viewers are opened from another screen, as the app does. */
    private final Activity context = Robolectric.buildActivity(Activity.class).get();

    /**
     * Also asserts that the screen is titled with the file name passed to show.
     */
    private String shown(String name, String content) throws IOException {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        TextView.show(context, file.getPath(), name);
        // The recorded intent is replayed by hand because Robolectric does not launch started
        // activities itself.
        TextView activity = Robolectric.buildActivity(TextView.class, shadowOf(context).getNextStartedActivity()).setup().get();
        assertEquals(name, activity.getTitle());
        // Fully qualified because the screen class is also named TextView; trim drops surrounding
        // whitespace so only visible text is compared.
        return ((android.widget.TextView) activity.findViewById(R.id.txtContent)).getText().toString().trim();
    }

    @Test
    public void textFileIsShownAsItIs() throws IOException {
        // The tag-like text shows that a .txt file is not parsed as HTML.
        assertEquals("<b>not a tag</b>\nsecond line", shown("notes.txt", "<b>not a tag</b>\nsecond line"));
    }

    @Test
    public void htmlFileIsShownWithoutTags() throws IOException {
        assertEquals("Bold and plain", shown("page.html", "<html><body><b>Bold</b> and plain</body></html>"));
    }
}
