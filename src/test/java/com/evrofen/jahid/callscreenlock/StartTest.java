/*
 * Runs under Robolectric: it resolves the launcher activity from the package manager's launch
 * intent, drives it through its lifecycle, checks that it finishes and starts MainActivity, then
 * builds MainActivity from that recorded intent and checks that its block and contacts views
 * exist.
 */
package com.evrofen.jahid.callscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher activity that the manifest names, with no PIN stored, ends on the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEndsOnMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so a launcher that forwards must call finish()
        // during these.
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(first.isFinishing());

        // The shadow records started intents instead of launching them; this returns the earliest
        // one, or null if none.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building from the recorded intent keeps any extras the launcher passed.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.block));
        assertNotNull(main.findViewById(R.id.contacts));
        System.out.println("Started " + launcher.getSimpleName() + ", now on " + main.getClass().getSimpleName());
    }
}
