/*
 * Seeds the recent-documents store with two entries, reopens the older one, then starts
 * RecentActivity under Robolectric. It checks that the list orders entries by their latest write.
 * It also checks that tapping the top row starts PdfView with that row's path.
 */
package com.brirorix.superfileview.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirorix.superfileview.R;
import com.brirorix.superfileview.model.Office;
import com.brirorix.superfileview.util.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {

    @Test
    public void listsTheReopenedDocumentFirstAndOpensItAgain() throws InterruptedException {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.insertData("old.pdf", "/docs/old.pdf");
        // The pauses keep the three writes apart in time, so old.pdf, touched last by
        // updateRecent, can be expected first although it was inserted first.
        Thread.sleep(5);
        db.insertData("new.txt", "/docs/new.txt");
        Thread.sleep(5);
        db.updateRecent("/docs/old.pdf");

        // setup() drives the activity through create, start and resume, so the list is filled
        // before it is read.
        RecentActivity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listFile);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("old.pdf", ((Office) list.getAdapter().getItem(0)).getName());
        assertEquals("new.txt", ((Office) list.getAdapter().getItem(1)).getName());

        shadowOf(list).performItemClick(0);
        // Robolectric records started intents instead of launching them; the next one is the
        // intent the click produced.
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfView.class.getName(), pdf.getComponent().getClassName());
        assertEquals("/docs/old.pdf", pdf.getSerializableExtra("path"));
    }
}
