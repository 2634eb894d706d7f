/*
 * Checks that the splash opens the main screen by itself after a delay, and opens nothing once it
 * is left with back.
 */
package com.fenroto.abbreviationsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTest {

    @Test
    public void opensMainActivityAfterItsDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Intent next = null;
        // The splash starts the main screen from its own thread, so the test polls real time in
        // 100 ms steps, up to 5 s, instead of idling the looper.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashWithBackOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // 2.5 s outlasts the splash's 1.5 s delay, so any late start would have been recorded by
        // now.
        Thread.sleep(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
