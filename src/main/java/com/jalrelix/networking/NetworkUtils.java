package com.jalrelix.networking;

import org.json.JSONObject;

/**
 * Null-safe readers for server answers: a missing or null key gives 0 or an empty string.
 */
public class NetworkUtils {

    private static final String KEY_SUCCESS = "blnSuccess";
    private static final String KEY_MESSAGE = "strMessage";

    private NetworkUtils() {}

    public static int getIntFromJson(JSONObject json, String strKey) {
        return json.optInt(strKey, 0);
    }

    public static String getStringFromJson(JSONObject json, String strKey) {
        return json.isNull(strKey) ? "" : json.optString(strKey);
    }

    /**
     * True only when the answer carries blnSuccess true.
     */
    public static boolean wasRequestSuccessful(JSONObject json) {
        return json.optBoolean(KEY_SUCCESS, false);
    }

    public static String getErrorMessage(JSONObject json) {
        return getStringFromJson(json, KEY_MESSAGE);
    }
}
