package com.jalrelix.networking;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrelix.components.R;

/**
 * Holds the one Volley queue of the process and the server address (string resource server_url).
 */
public class RequestManager {

    private static RequestQueue requestQueue;
    private static String strServerUrl;

    private RequestManager() {}

    /**
     * Must run before any request is queued, e.g. in Application.onCreate.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(appContext);
        strServerUrl = appContext.getString(R.string.server_url);
    }

    public static void addRequestToQueue(Request request) {
        requestQueue.add(request);
    }

    public static String getServerUrl() {
        return strServerUrl;
    }
}
