package com.jalrelix.networking;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the credentials of a successful login or register answer and logs the session in.
 */
public class SessionManager {

    public static final String PREFKEY_LOGGED_IN = "blnLoggedIn";
    public static final String PREFKEY_USER_ID = "idUser";
    public static final String PREFKEY_TOKEN = "strToken";

    private static SessionManager sessionManager;

    private int idUser;
    private String strToken;

    private SessionManager() {}

    public static SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    /**
     * Reads idUser and strToken from the server's answer.
     */
    public void storeAuthorizationCredentials(JSONObject json) {
        idUser = NetworkUtils.getIntFromJson(json, PREFKEY_USER_ID);
        strToken = NetworkUtils.getStringFromJson(json, PREFKEY_TOKEN);
    }

    /**
     * Marks the session logged in and keeps the credentials in the activity's preferences.
     */
    public void login(Activity activity) {
        activity.getPreferences(Context.MODE_PRIVATE).edit()
                .putBoolean(PREFKEY_LOGGED_IN, true)
                .putInt(PREFKEY_USER_ID, idUser)
                .putString(PREFKEY_TOKEN, strToken)
                .commit();
    }
}
