/*
 * main wraps a Robolectric test so that a plain Java launch can run it. The test prints the title
 * and the labels of btn_read and btn_recent, then renders the window's decor view into a PNG.
 */
package com.brirorix.superfileview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.brirorix.superfileview.screen.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the device would (manifest, MyApplication, MainActivity), prints what the
 * home screen shows and saves it to target/home.png. Run with `mvn -B -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // The exit status is 0 only when every test in the class passed and 1 otherwise, so the
        // launching command sees a failure.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showHomeScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.btn_read)).getText());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.btn_recent)).getText());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Native graphics mode draws real pixels,
        // and a width or height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }
}
