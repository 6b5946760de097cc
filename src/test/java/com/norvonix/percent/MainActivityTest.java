/*
 * Drives MainActivity under Robolectric and moves the main looper's virtual clock forward by hand,
 * so that timed changes to the screen can be checked one step at a time. Each test gets a fresh
 * activity from start(). The helpers fill TenGi and click Cong to spin, tap the FAB and read the
 * snackbar text, and parse the numbers after the last colon of Tra's text. Interstitials are
 * counted from log lines tagged InterstitialAd, one for each show().
 */
package com.norvonix.percent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity a;

    @Before
    public void start() {
        a = Robolectric.setupActivity(MainActivity.class);
        // Idling for zero milliseconds runs the tasks that are already due, such as the posted
        // ad-load callback, so the launch interstitial is counted before any test body runs.
        idle(0);
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View fab() {
        return a.findViewById(R.id.fab);
    }

    private int interstitialsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private String spin(String name) {
        a.TenGi.setText(name);
        a.Cong.performClick();
        // 4000 ms covers the whole spin: the spin test shows the result still changing at 2000 ms,
        // the FAB back by 4000 ms and the text fixed after that.
        idle(4000);
        return a.Tra.getText().toString();
    }

    private String tapFab() {
        fab().performClick();
        idle(1000);
        // The one-second wait lets the snackbar appear; if none is showing, the lookup returns
        // null and the getText() call throws.
        return ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    private static int[] numbers(String combo) {
        // For example, "Ann,\nYOUR LUCKY NUMBERS: 3 11 20" gives " 3 11 20", which is trimmed and
        // split to [3, 11, 20]; a token that isn't a number throws NumberFormatException.
        String[] parts = combo.substring(combo.lastIndexOf(':') + 1).trim().split("\\s+");
        return Arrays.stream(parts).mapToInt(Integer::parseInt).toArray();
    }

    /**
     * Bounds are inclusive. With ascending set, each number must be strictly greater than the one
     * before, which also rules out repeats; without it, neither order nor repeats are checked.
     */
    private static void assertDrawn(int[] numbers, int count, int lowest, int highest, boolean ascending) {
        assertEquals(count, numbers.length);
        for (int i = 0; i < numbers.length; i++) {
            assertTrue(numbers[i] >= lowest && numbers[i] <= highest);
            assertTrue(!ascending || i == 0 || numbers[i] > numbers[i - 1]);
        }
    }

    @Test
    public void launchShowsTheScreenAndTheInterstitial() {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("Percent", a.getSupportActionBar().getTitle());
        assertNotNull(toolbar.getLogo());
        // For example, a screen 800 px tall gives a square spinner of 160 px.
        int side = a.getResources().getDisplayMetrics().heightPixels / 5;
        assertEquals(side, a.spinner.getLayoutParams().height);
        assertEquals(side, a.spinner.getLayoutParams().width);
        assertNotNull(a.spinner.getAnimation());
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void spinShowsAFreshComboEachTickThenKeepsTheLast() {
        a.TenGi.setText("Ann");
        a.Cong.performClick();
        // After one second the first combo is shown and the FAB stays hidden while the spin runs.
        idle(1000);
        assertEquals(View.INVISIBLE, fab().getVisibility());
        String tick = a.Tra.getText().toString();
        String[] lines = tick.split("\n");
        assertEquals("Ann,", lines[0]);
        assertEquals("YOUR LUCKY NUMBERS:", lines[1].trim());
        assertDrawn(numbers(tick), 6, 1, 49, true);
        // A second later a new random combo has replaced the first.
        idle(1000);
        assertNotEquals(tick, a.Tra.getText().toString());
        // At 4000 ms in total the FAB is back, and from then on the text no longer changes.
        idle(2000);
        String last = a.Tra.getText().toString();
        assertEquals(View.VISIBLE, fab().getVisibility());
        idle(1000);
        assertEquals(last, a.Tra.getText().toString());
    }

    @Test
    public void fabShowsTheScoreAndMoreOpensTheLink() {
        // Before any spin the score part is empty.
        assertEquals("Score: \nHEALTH LOVE LUCK LIVE", tapFab());
        spin("Ann");
        assertTrue(tapFab().matches("Score: \\d\\d\nHEALTH LOVE LUCK LIVE"));
        a.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://www.luckyapp.example", more.getDataString());
    }

    @Test
    public void everyEighthFabTapShowsTheInterstitialAgain() {
        // Seven taps leave the count at the single launch interstitial, and the eighth tap raises
        // it to two.
        for (int tap = 1; tap < 8; tap++) {
            tapFab();
        }
        assertEquals(1, interstitialsShown());
        tapFab();
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void sevenDrawsSevenNumbersAndBaseDrawsDigits() {
        a.Seven.setChecked(true);
        assertDrawn(numbers(spin("Ann")), 7, 1, 49, true);
        a.Seven.setChecked(false);
        a.Base.setChecked(true);
        // Base draws digits from 0 to 9 in any order, and repeats are allowed.
        assertDrawn(numbers(spin("Ann")), 6, 0, 9, false);
    }

    @Test
    @Config(qualifiers = "+land")
    public void landscapeShowsTheComboOnOneLine() {
        // In landscape the name takes a possessive and all six numbers follow on the same line.
        assertTrue(spin("Ann").matches("Ann's LUCKY COMBO:( \\d+){6}"));
    }
}
