/*
 * Starts a backend server and builds the launcher activity under Robolectric. If that activity
 * started another one, the test builds that activity from the recorded intent. It then waits until
 * the screen shows data and prints every text the screen holds. The server is stopped in a finally
 * block, so it stops even when the wait or the build fails.
 */
package com.jalrelix.redzone;

import android.app.Activity;
import android.content.Intent;

import com.jalrelix.Harness;
import com.jalrelix.redzone.activities.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;

/**
 * Starts the app under Robolectric from its launcher, against the stand-in backend, and prints
 * what its first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Harness.startServer();
        try {
            Activity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            // Gets the intent that the activity passed to startActivity, for example the redirect
            // that NavigationActivity makes when no team has been chosen; it is null when nothing
            // was started.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // A final copy is needed because the lambda below cannot capture activity, which is
            // reassigned above.
            final Activity shown = activity;
            // Waits until the window shows more than five texts, which is taken to mean the first
            // screen's data has loaded.
            Harness.waitFor("the first screen's data", () -> Harness.texts(shown.getWindow().getDecorView()).size() > 5);
            System.out.println("== " + shown.getClass().getSimpleName() + " shows:");
            for (String strText : Harness.texts(shown.getWindow().getDecorView())) {
                System.out.println("  " + strText);
            }
        } finally {
            server.stop();
        }
    }
}
