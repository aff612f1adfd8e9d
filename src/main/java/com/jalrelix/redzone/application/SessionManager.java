/*
 * Keeps one flag in the default shared preferences that says whether the betting dialog should be
 * shown. Reading it gives true until a caller stores false.
 */
package com.jalrelix.redzone.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionManager {

    private static SessionManager sessionManager;

    private SessionManager() {}

    /**
     * A lazy singleton with no locking. It holds no fields, so a second instance created on
     * another thread would behave the same.
     */
    public static SessionManager getInstance() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }

        return sessionManager;
    }

    public static final String PREFKEY_SHOW_DIALOG      = "blnShouldShowDialog";

    public boolean shouldShowBettingDialog(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREFKEY_SHOW_DIALOG, true);
    }

    public void setShowBettingDialog(Context context, boolean blnShouldShowBettingDialog) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(PREFKEY_SHOW_DIALOG, blnShouldShowBettingDialog);
        // commit writes on the calling thread and returns only when the write is done.
        editor.commit();
    }
}
