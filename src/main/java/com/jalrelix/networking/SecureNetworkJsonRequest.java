/*
 * Adds the policy's headers to a JSON POST request; Volley asks for the headers when it sends the
 * request, so they are computed from the final body.
 */
package com.jalrelix.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.jalrelix.security.SecurityPolicy;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A NetworkJsonRequest that adds the policy's headers, computed from the body, to every request.
 */
public class SecureNetworkJsonRequest extends NetworkJsonRequest {

    private final SecurityPolicy securityPolicy;

    public SecureNetworkJsonRequest(SecurityPolicy securityPolicy, JSONObject objJson,
                                    Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
        super(objJson, listener, errorListener);
        this.securityPolicy = securityPolicy;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The inherited headers are copied because Volley's base implementation returns an
        // immutable empty map.
        Map<String, String> mapHeaders = new HashMap<>(super.getHeaders());
        // The body bytes are decoded as UTF-8, the encoding JsonRequest uses. A policy header with
        // the same name as an inherited one replaces it.
        mapHeaders.putAll(securityPolicy.getRequestHeaders(new String(getBody(), StandardCharsets.UTF_8)));
        return mapHeaders;
    }
}
