/*
 * Drives the app from its welcome screen through up to five screens, launching each activity the
 * app asks for. After each screen settles, the test gives the location service one fix, the first
 * time a service is bound. It then logs the screen's visible texts and saves a 480x800 PNG of the
 * screen. AppTest supplies the backend, the launching and the idling of the main looper.
 */
package com.telvebex.sxs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvebex.sxs.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app as its host would, against the backend replacement,
 * and prints and screenshots (target/screens/) each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // Granting every permission up front means the welcome screen needs no system request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        System.out.println("backend: " + server.baseUrl());
        Activity screen = launch(WelcomeActivity.class, null);
        boolean located = false;
        // The loop stops when a screen starts no further activity, or after five screens (n runs
        // from 0 to 4).
        for (int n = 0; screen != null && n < 5; n++) {
            idle(3000);
            // A bound service connection is taken as the sign that the location service has
            // started. The fix is given only once, and the screen then gets another three seconds
            // to react to it.
            if (!located && !shadowOf(app()).getBoundServiceConnections().isEmpty()) {
                located = true;
                giveFix();
                idle(3000);
            }
            show(screen, n);
            // The next class comes from the intent's component. The intent itself is passed on, so
            // the new screen sees its extras.
            Intent next = shadowOf(app()).getNextStartedActivity();
            screen = next == null ? null : launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    /**
     * Waits by wall clock while waitFor keeps idling the main looper, so posted work and replies
     * still run. The wait must stay under waitFor's 10-second timeout.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * For example, screen 0 on WelcomeActivity prints as "screen 0: WelcomeActivity [...]" and is
     * saved as target/screens/0-WelcomeActivity.png.
     */
    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + " " + texts);
        // Exact measure specs force the window to 480x800, so the drawing fills the bitmap
        // exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is not visible, so a hidden branch is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit texts extend TextView, so their labels and entered text are collected
        // too. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
