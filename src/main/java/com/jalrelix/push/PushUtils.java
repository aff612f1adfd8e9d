package com.jalrelix.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.jalrelix.components.R;
import com.jalrelix.utils.AndroidUtils;
import com.jalrelix.utils.TangerineLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Static helpers for push registration. They keep a reg ID and the app version it was obtained
 * under in default shared preferences, and show an incoming push as a notification.
 */
public class PushUtils {

    private final static String PK_REGID = "PK_RegId";
    private final static String PK_VERSION = "PK_Version";

    /**
     * Request code that the resolution result of the Play Services error dialog is delivered with
     * in onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private PushUtils() {
    }

    /**
     * Registers only when Play Services is usable and no reg ID valid for the current app version
     * is stored. The request runs on a background worker, so this returns before registration
     * finishes.
     */
    public static void registerIfNecessary(Activity activity, String strSenderId) {
        if (checkPlayServices(activity)) {
            // Yes - Proceed
            // Check if a new regid is required (might not be any - maybe after app was uninstalled etc, or after the app has been updated)
            if (!doesRegIdExist(activity)) {
                // Request a new regid
                RegisterBackground backgroundWorker = new RegisterBackground(activity, strSenderId);
                AndroidUtils.runAsyncParallel(backgroundWorker);
            }
        }
    }

    /**
     * Check to see if Google Play Services is available on the device
     *
     * @param activity The activity that initiated this
     * @return Whether or not this device supports Google Play Services
     */
    public static boolean checkPlayServices(Activity activity) {
        // If the error is user-recoverable, shows the Play Services dialog; otherwise logs and
        // finishes the activity. Either way it returns false, so no registration is attempted.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                TangerineLog.log("This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Check whether the app already has an active Reg ID.
     * If the app is upgraded or the OS has been upgraded, the reg ID might no longer be valid so should be renewed.
     *
     * @param context The activity hosting this.
     * @return True if a reg id is stored, false otherwise.
     */
    public static boolean doesRegIdExist(Context context) {
        boolean blnExisting = false;

        String strRegId = getRegId(context);
        if (!TextUtils.isEmpty(strRegId)) {
            // Check if it's a newer version
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // MIN_VALUE means no version was stored, so a reg ID saved without a version is
            // treated as stale.
            int intRegistrationVersion = sharedPreferences.getInt(PK_VERSION, Integer.MIN_VALUE);
            int currentVersion = AndroidUtils.getAppVersion(context);

            // Any mismatch, upgrade or downgrade, returns false so that a new ID is requested.
            if (intRegistrationVersion != currentVersion) {
                // app was updated, so request a new regid
                TangerineLog.log("App Version change, requesting new regid");
            } else {
                TangerineLog.log("Existing Reg ID found");
                blnExisting = true;
            }
        }
        return blnExisting;
    }

    /**
     * Store a reg id, along with the app's version
     *
     * @param context   Hosting Activity
     * @param strRegId The Reg ID.
     */
    public static void storeRegId(Context context, String strRegId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save the regid
        editor.putString(PK_REGID, strRegId);

        // Save the app version
        editor.putInt(PK_VERSION, AndroidUtils.getAppVersion(context));

        // commit writes synchronously, so the ID and its version are both saved before this
        // returns.
        editor.commit();
    }

    /**
     * Retrieve the stored reg id
     *
     * @param context the Hosting activity
     * @return The stored reg id.
     */
    public static String getRegId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key yields an empty string, which doesRegIdExist treats as no reg ID.
        return sharedPreferences.getString(PK_REGID, "");
    }

    public static void generatePushAndAlert(Context context, Intent intent) {
        String title = "Gridiron Alerts";
        // The intent must carry extras. If the body key is absent, the message is null and the
        // notification has no text.
        String message = intent.getExtras().getString("gcm.notification.body");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message);

        // Issues the notification
        showNotification(context, builder);
    }

    private static void showNotification(Context context, NotificationCompat.Builder builder) {
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        // The id is fixed, so each new push replaces the previous notification instead of
        // stacking.
        mNotificationManager.notify(12233, builder.build());
    }
}
