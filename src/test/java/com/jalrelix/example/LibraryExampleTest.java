/*
 * Drives LibraryExampleActivity's login, register and video screens against the backend started by
 * the server rule, checking stored preferences, field errors, animations, toasts and dialogs.
 * Helpers type into the screen's EditTexts and click its buttons; the work a click starts is
 * finished by Harness.waitFor, which runs started services and the main looper until a condition
 * holds. A login shows in the activity's own preferences, and the latest dialog closing marks that
 * a request got its answer. Request bodies are watched through a BodySignaturePolicy subclass that
 * records each body before handing it on.
 */
package com.jalrelix.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.VideoView;

import com.jalrelix.Harness;
import com.jalrelix.components.R;
import com.jalrelix.login.LoginController;
import com.jalrelix.push.PushUtils;
import com.jalrelix.security.SecurityPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryExampleTest {
    /**
     * Passed to every screen through newIntent; the video test checks the player was given exactly
     * this value.
     */
    private static final String URL = "http://127.0.0.1/clip.mp4";
    /**
     * Starts the backend on the port of the server_url setting before each test and stops it
     * after.
     */
    @Rule
    public final TestRule server = Harness.server();

    private static Activity start(String strScreen) {
        // setup runs the activity through create, start and resume, so its views exist before any
        // findViewById.
        return Robolectric.buildActivity(LibraryExampleActivity.class, LibraryExampleActivity.newIntent(
                RuntimeEnvironment.getApplication(), strScreen, URL)).setup().get();
    }

    private static void type(Activity a, int id, String strText) {
        ((EditText) a.findViewById(id)).setText(strText);
    }

    private static SharedPreferences login(Activity a, String strEmail, String strPassword) {
        type(a, R.id.etEmail, strEmail);
        type(a, R.id.etPassword, strPassword);
        a.findViewById(R.id.bLogin).performClick();
        // Mode 0 is the private mode; login is expected to record blnLoggedIn and strToken here.
        return a.getPreferences(0);
    }

    /**
     * Every other register field gets a fixed value; only the repeated password varies, so a test
     * can cause or avoid a mismatch.
     */
    private static void register(Activity a, String strRePassword) {
        type(a, R.id.etEmail, "new@example.com");
        type(a, R.id.etPassword, "Secret1!");
        type(a, R.id.etRePassword, strRePassword);
        type(a, R.id.etFirstName, "Ann");
        type(a, R.id.etLastName, "Lee");
        a.findViewById(R.id.bRegister).performClick();
    }

    private static void waitDismissed() {
        // A dialog must exist, which shows a request was started; waiting for it to close waits
        // for the answer to be handled.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        Harness.waitFor("the request's answer", () -> !d.isShowing());
    }

    private static void assertLogsIn(Activity a, String strEmail, String strPassword) {
        SharedPreferences prefs = login(a, strEmail, strPassword);
        Harness.waitFor("the login", () -> prefs.getBoolean("blnLoggedIn", false));
        // The empty default makes a token that was never stored fail this check.
        assertFalse(prefs.getString("strToken", "").isEmpty());
    }

    @Test
    public void loginStoresCredentialsOrToastsTheServersMessage() {
        Activity a = start("login");
        // A wrong password first: the server's message must be toasted and nothing marked as
        // logged in.
        SharedPreferences prefs = login(a, "fan@example.com", "Wrong1!");
        Harness.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("blnLoggedIn", false));
        // The same screen then logs in with the right password, so a failed attempt does not block
        // a retry.
        assertLogsIn(a, "fan@example.com", "Touchdown1!");
    }

    @Test
    public void loginAnswerStillLogsInAfterTheScreenIsLeft() {
        FragmentActivity a = (FragmentActivity) start("login");
        SharedPreferences prefs = login(a, "fan@example.com", "Touchdown1!");
        // The login fragment is removed right after the click, before the answer arrives;
        // commitNow removes it at once rather than on a later looper pass.
        a.getSupportFragmentManager().beginTransaction()
                .remove(a.getSupportFragmentManager().findFragmentById(R.id.frame_container)).commitNow();
        // The login must still be stored, so handling the answer does not depend on the fragment
        // being shown.
        Harness.waitFor("the login", () -> prefs.getBoolean("blnLoggedIn", false));
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedBeforeAnyRequest() {
        Activity a = start("login");
        // An empty address and one with no at sign both fail Field's EMAIL check, which leaves
        // this message as the EditText's error.
        for (String strEmail : new String[]{"", "fan.example.com"}) {
            login(a, strEmail, "Touchdown1!");
            assertEquals("Please enter a valid email address",
                    ((EditText) a.findViewById(R.id.etEmail)).getError().toString());
        }
        // No dialog ever opened, so validation stopped both attempts before any request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerRefusesAMismatchThenCreatesTheAccountOnce() {
        Activity a = start("register");
        // A mismatched repeat password: the failure animation plays on that field only, and no
        // request dialog opens.
        register(a, "Secret2!");
        assertNotNull(a.findViewById(R.id.etRePassword).getAnimation());
        assertNull(a.findViewById(R.id.etEmail).getAnimation());
        assertNull(ShadowDialog.getLatestDialog());
        // The matching attempt sends the request; after its answer the new account can log in from
        // a fresh login screen.
        register(a, "Secret1!");
        waitDismissed();
        assertLogsIn(start("login"), "new@example.com", "Secret1!");
        // Registering the same email again on a new screen must be refused with the server's
        // message.
        register(start("register"), "Secret1!");
        Harness.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An account already exists for new@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityPolicySeesRegisterAndLoginBodies() {
        List<String> arrBodies = new ArrayList<>();
        // Records each body passed to getRequestHeaders and returns the parent's headers, so
        // requests still carry what the policy adds.
        SecurityPolicy policy = new LibraryExampleActivity.BodySignaturePolicy() {
            @Override
            public Map<String, String> getRequestHeaders(String strBody) {
                arrBodies.add(strBody);
                return super.getRequestHeaders(strBody);
            }
        };
        Activity a = start("register");
        // A stored push id with push enabled makes the register body carry that id as
        // strPushToken.
        PushUtils.storeRegId(a, "reg-7");
        LoginController.getLoginController().setSecurityPolicy(policy);
        LoginController.getLoginController().setPushEnabled(true);
        register(a, "Secret1!");
        waitDismissed();
        // The expected text fixes the key order and that every value, intPlatform too, is sent as
        // a string.
        assertEquals("{\"strEmail\":\"new@example.com\",\"strPassword\":\"Secret1!\",\"strFirstName\":\"Ann\","
                + "\"strSurname\":\"Lee\",\"strAction\":\"register\",\"intPlatform\":\"1\",\"strPushToken\":\"reg-7\"}",
                arrBodies.get(0));
        a = start("login");
        // The policy is set on the controller again once the login screen is open, before logging
        // in.
        LoginController.getLoginController().setSecurityPolicy(policy);
        assertLogsIn(a, "new@example.com", "Secret1!");
        // Login's body starts with strAction, while register's puts it after the form fields.
        assertTrue(arrBodies.get(1).startsWith("{\"strAction\":\"login\""));
    }

    @Test
    public void videoPlaysItsUrlAndClosesTheDialogWhenPreparedOrFailed() {
        VideoView vv = start("video").findViewById(R.id.vvPlayer);
        ShadowVideoView shadow = shadowOf(vv);
        // Opening the video screen hands the player the intent's URL and starts playback.
        assertEquals(URL, shadow.getVideoURIString());
        assertTrue(vv.isPlaying());
        // The dialog shown while loading stays open until the player reports back.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The prepared callback, fired by hand, must close it.
        shadow.getOnPreparedListener().onPrepared(null);
        assertFalse(d.isShowing());
        shadow = shadowOf((VideoView) start("video").findViewById(R.id.vvPlayer));
        Dialog failing = ShadowDialog.getLatestDialog();
        // On a second video screen the error callback must close that screen's dialog too.
        shadow.getOnErrorListener().onError(null, 1, 0);
        assertFalse(failing.isShowing());
    }
}
