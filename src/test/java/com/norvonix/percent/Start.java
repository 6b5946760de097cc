/*
 * Runs MainActivity under Robolectric through the space-separated words of the steps system
 * property. After each step it prints the result text, the snackbar text, whether the FAB is shown
 * and the last opened intent. At the end it saves a PNG of the whole window. A leading "land"
 * switches to landscape before the activity is created. Words it doesn't know only advance the
 * clock by 500 ms and print.
 */
package com.norvonix.percent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

// Starts MainActivity under Robolectric and takes the user's steps from -Dsteps (see README).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private MainActivity a;
    /**
     * Holds the action and data of the last started intent, so that it stays printed after later
     * steps.
     */
    private String opened = "";

    @Test
    public void run() throws Exception {
        // Sends log output, including the interstitial log line, to standard output.
        ShadowLog.stream = System.out;
        String[] steps = System.getProperty("steps", "").trim().split("\\s+");
        // Qualifiers must be set before setupActivity, or the activity would be created in
        // portrait.
        if (steps[0].equals("land")) {
            RuntimeEnvironment.setQualifiers("+land");
        }
        a = Robolectric.setupActivity(MainActivity.class);
        show("start", 0);
        for (String step : steps) {
            // Any word beginning with name= is mapped to a single case; arrow cases don't fall
            // through.
            switch (step.startsWith("name=") ? "name" : step) {
                case "name" -> a.TenGi.setText(step.substring(5));
                case "seven" -> a.Seven.performClick();
                case "base" -> a.Base.performClick();
                case "spin" -> {
                    a.Cong.performClick();
                    // The 1000 ms snapshot catches the spin in progress.
                    show("spinning", 1000);
                }
                case "fab" -> a.findViewById(R.id.fab).performClick();
                case "more" -> a.findViewById(android.support.design.R.id.snackbar_action).performClick();
            }
            // After a spin, 3000 ms more brings the total to 4000 ms, past the end of the spin;
            // any other step waits 500 ms.
            show(step, step.equals("spin") ? 3000 : 500);
        }
        View screen = a.getWindow().getDecorView();
        // The bitmap takes the size of the decor view; the native graphics mode lets draw() render
        // real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and opening it throws
        // FileNotFoundException if target doesn't exist.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }

    private void show(String step, int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TextView snackbar = a.findViewById(android.support.design.R.id.snackbar_text);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a null result keeps the
        // previous value.
        opened = intent == null ? opened : intent.getAction() + " " + intent.getData();
        System.out.println("== " + step + "\nResult: " + a.Tra.getText() + "\nSnackbar: " + (snackbar == null ? "" : snackbar.getText())
                + "\nFAB shown: " + a.findViewById(R.id.fab).isShown() + "\nMore opened: " + opened);
    }
}
