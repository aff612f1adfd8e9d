// A stand-in for the Google Play services client, which no registry serves: only what the push code calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    /**
     * The stand-in device always has the services.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int intErrorCode) {
        return intErrorCode != ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int intErrorCode, Activity activity, int intRequestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Play services are unavailable on this device (error " + intErrorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    private GooglePlayServicesUtil() {}
}
