/*
 * Follows MainActivity through a first start without storage permission, a denial, a pause, a
 * restart and its two buttons. A second test starts with the permission already granted.
 */
package com.brirorix.superfileview.screen;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brirorix.superfileview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAsksForStorageAndOpensReadAndRecent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // The first start explains the permission in a toast and launches the system request for
        // WRITE_EXTERNAL_STORAGE alone.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Write External Storage permission"));
        Intent request = shadow.getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        assertEquals(1, ShadowToast.shownToastCount());
        // The request is answered with a denial, delivered as the result of the request activity.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // A pause and resume alone must not show the toast again, so the count stays at 1.
        controller.pause().resume();
        assertEquals(1, ShadowToast.shownToastCount());
        // A full stop and restart asks for the permission again, and by then the DocumentView
        // folder exists on external storage.
        controller.pause().stop().restart().start().resume();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DocumentView").isDirectory());
        // Clearing the queue leaves only the button launches to check.
        shadow.clearNextStartedActivities();

        activity.findViewById(R.id.btn_read).performClick();
        Intent read = shadow.getNextStartedActivity();
        assertEquals(ListFile.class.getName(), read.getComponent().getClassName());
        // Read opens ListFile for Word files, with title WORD and suffixes .doc and .docx, the
        // extras the list screen reads.
        assertEquals("WORD", read.getSerializableExtra("title"));
        assertEquals(".doc", read.getSerializableExtra("endWith1"));
        assertEquals(".docx", read.getSerializableExtra("endWith2"));
        activity.findViewById(R.id.btn_recent).performClick();
        assertEquals(RecentActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantedStartAsksNothingAndTheAnswerIsLogged() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permission already granted, nothing is launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty results array counts as a denial and is logged under the tag "value".
        activity.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[0]);
        assertTrue(ShadowLog.getLogsForTag("value").get(0).msg.startsWith("Permission Denied"));
    }
}
