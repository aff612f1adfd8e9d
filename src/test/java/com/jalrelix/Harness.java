package com.jalrelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelix.components.R;
import com.jalrelix.database.DatabaseManager;
import com.jalrelix.redzone.application.TeamManager;
import com.jalrelix.redzone.models.Team;
import com.jalrelix.services.NetworkDaoService;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Plays the device's part for the tests: runs the services the app starts and the main looper's
 * work, and reads what a screen shows.
 */
public final class Harness {
    private Harness() {}

    /** Starts the stand-in backend on the port of the app's server address setting. */
    public static BackendServer startServer() throws IOException {
        String strUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        return BackendServer.start(Uri.parse(strUrl).getPort());
    }

    /** Runs the stand-in backend around each test of a class: use it as a @Rule. */
    public static TestRule server() {
        return new ExternalResource() {
            private BackendServer server;

            @Override
            protected void before() throws IOException {
                server = startServer();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Saves a chosen team, as TeamSelectActivity's "Let's go" does. */
    public static void chooseTeam(int idTeam, int idConferenceDivision) {
        Team team = new Team();
        team.setIdTeam(idTeam);
        team.setIdConferenceDivision(idConferenceDivision);
        TeamManager.getInstance().saveTeam(RuntimeEnvironment.getApplication(), team);
    }

    /** Runs every NetworkDaoService intent started so far, as the device would. */
    public static void runStartedServices() {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            if (NetworkDaoService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(NetworkDaoService.class, intent).create().handleIntent();
            }
        }
    }

    /** Runs the SQL on the app's database and tells the table's loaders, as NetworkDaoService does after saving. */
    public static void store(String strTable, String strSql) {
        DatabaseManager.getInstance().getDatabase().execSQL(strSql);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(strTable));
    }

    /** Runs services and the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String strWhat, Callable<Boolean> condition) {
        long lngEnd = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > lngEnd) {
                    fail("Timed out waiting for " + strWhat);
                }
                runStartedServices();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(strWhat, e);
        }
    }

    /** Lays the view out tall enough for every row of its lists. */
    public static View layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static ArrayList<String> texts(View view) {
        ArrayList<String> arrTexts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return arrTexts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            arrTexts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                arrTexts.addAll(texts(group.getChildAt(i)));
            }
        }
        return arrTexts;
    }
}
