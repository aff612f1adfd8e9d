/*
 * Checks push registration and incoming pushes. Starting NavigationActivity with a team chosen
 * gets a push token, sends it to the backend and stores it once accepted; a second start must
 * queue no AsyncTask. A broadcast carrying a notification body must become exactly one posted
 * notification.
 */
package com.jalrelix.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jalrelix.Harness;
import com.jalrelix.redzone.R;
import com.jalrelix.redzone.activities.NavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestRule server = Harness.server();

    @Test
    public void startRegistersOnceAndStoresTheAcceptedToken() throws Exception {
        // A chosen team keeps NavigationActivity open instead of sending the user to team
        // selection.
        Harness.chooseTeam(1, 1);
        Robolectric.buildActivity(NavigationActivity.class).setup();
        Harness.waitFor("the uploaded push token stored", () -> PushUtils.doesRegIdExist(app));
        // Asks for the token again with the same sender id; the stored id must equal it.
        String strToken = GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.push_sender_id));
        assertEquals(strToken, PushUtils.getRegId(app));
        List<Runnable> arrTasks = new ArrayList<>();
        // From here AsyncTasks are collected rather than run, so an empty list shows the second
        // start queued none.
        ShadowPausedAsyncTask.overrideExecutor(arrTasks::add);
        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertTrue(arrTasks.isEmpty());
    }

    @Test
    public void pushMessageBecomesNotification() {
        // Setting the package sends the broadcast only to this app's receivers; the text goes in
        // the gcm.notification.body extra.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("gcm.notification.body", "Kickoff in ten minutes"));
        // Runs the receiver on the main looper before the notification manager is read.
        shadowOf(getMainLooper()).idle();
        List<Notification> arrShown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, arrShown.size());
        assertEquals("Gridiron Alerts", arrShown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kickoff in ten minutes", arrShown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
