package com.jalrelix.networking;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * POSTs a JSON object to the server and answers the server's JSON object.
 */
public class NetworkJsonRequest extends JsonObjectRequest {

    public NetworkJsonRequest(JSONObject objJson, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, RequestManager.getServerUrl(), objJson, listener, errorListener);
    }
}
