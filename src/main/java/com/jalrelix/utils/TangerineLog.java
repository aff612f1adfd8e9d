package com.jalrelix.utils;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Utility class for handling Logging work.
 */
public class TangerineLog {
    private static final String DEFAULT_TAG = "Tangerine Log:";
    private static final String NETWORK_REQUEST_TAG = "Big Orange Networking Request:";
    private static final String NETWORK_RESPONSE_TAG = "Big Orange Networking Response:";

    /**
     * A compile-time constant false makes every method here do nothing, and the Log calls are dead
     * code. Switch it to true to get output.
     */
    private static final boolean SHOULD_LOG = false;

    /**
     * Chooses between Log.d, Log.e and Log.wtf in log(String, LogLevel).
     */
    public enum LogLevel {
        DEBUG,
        ERROR,
        WTF
    }

    /**
     * Simple log method for logging with debug and default tag
     *
     * @param strMessage - message to log
     */
    public static void log(String strMessage) {
        if (TangerineLog.SHOULD_LOG) {
            Log.d(TangerineLog.DEFAULT_TAG, strMessage);
        }
    }

    /**
     * Debug log method for customizing the tag
     *
     * @param strMessage - message to log
     * @param strTag - custom tag for the log
     */
    public static void log(String strMessage, String strTag) {
        if (TangerineLog.SHOULD_LOG) {
            Log.d(strTag, strMessage);
        }
    }

    /**
     * Debug log method for customizing the LogLevel
     *
     * @param strMessage - message to log
     * @param level - LogLevel for the message
     */
    public static void log(String strMessage, TangerineLog.LogLevel level) {
        if (TangerineLog.SHOULD_LOG) {
            // Switching on a null level throws NullPointerException, but only when SHOULD_LOG is
            // true.
            switch (level) {
                case DEBUG:
                    Log.d(TangerineLog.DEFAULT_TAG, strMessage);
                    break;
                case ERROR:
                    Log.e(TangerineLog.DEFAULT_TAG, strMessage);
                    break;
                case WTF:
                    Log.wtf(TangerineLog.DEFAULT_TAG, strMessage);
                    break;
            }
        }
    }

    /**
     * The network variants use fixed request and response tags, so traffic can be filtered in
     * logcat apart from DEFAULT_TAG.
     */
    public static final void logNetworkRequest(String strMessage) {
        if (TangerineLog.SHOULD_LOG) {
            Log.d(TangerineLog.NETWORK_REQUEST_TAG, strMessage);
        }
    }

    public static final void logNetworkRequest(JSONObject jo) {
        if (TangerineLog.SHOULD_LOG) {
            // A null argument throws here only when logging is on. The same holds for the other
            // object overloads.
            Log.d(TangerineLog.NETWORK_REQUEST_TAG, jo.toString());
        }
    }

    public static final void logNetworkRequest(HashMap<String, String> request) {
        if (TangerineLog.SHOULD_LOG) {
            Log.d(TangerineLog.NETWORK_REQUEST_TAG, request.toString());
        }
    }

    public static final void logNetworkResponse(String strResponse) {
        if (TangerineLog.SHOULD_LOG) {
            Log.d(TangerineLog.NETWORK_RESPONSE_TAG, strResponse);
        }
    }

    public static final void logNetworkResponse(JSONObject response) {
        if (TangerineLog.SHOULD_LOG) {
            Log.d(TangerineLog.NETWORK_RESPONSE_TAG, response.toString());
        }
    }

    private TangerineLog() {}

}
