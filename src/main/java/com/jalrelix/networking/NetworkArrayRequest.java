package com.jalrelix.networking;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.jalrelix.components.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs a JSON object to the server and turns each element of the JSON array it answers into a
 * new instance of the given class, filled by fromJson. Every failure reaches onRequestFailed.
 */
public class NetworkArrayRequest extends JsonRequest<NetworkInterface[]> {

    /**
     * Called on the main thread with the filled objects, or with a readable failure message.
     */
    public interface NetworkArrayListener {
        void onRequestSucceeded(NetworkInterface[] arrInterfaces);

        void onRequestFailed(String strMessage);
    }

    private final Class<? extends NetworkInterface> clazz;
    private final NetworkArrayListener listener;

    public NetworkArrayRequest(Context context, JSONObject objJson, Class<? extends NetworkInterface> clazz,
                               NetworkArrayListener listener) {
        super(Method.POST, context.getString(R.string.server_url), objJson.toString(), null, null);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<NetworkInterface[]> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONArray arrJson = new JSONArray(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET)));
            NetworkInterface[] arrInterfaces = new NetworkInterface[arrJson.length()];
            for (int i = 0; i < arrJson.length(); i++) {
                arrInterfaces[i] = clazz.newInstance();
                arrInterfaces[i].fromJson(arrJson.getJSONObject(i));
            }
            return Response.success(arrInterfaces, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkInterface[] arrInterfaces) {
        listener.onRequestSucceeded(arrInterfaces);
    }

    /**
     * A server error gives the server's strMessage, or its status code; others give the error.
     */
    @Override
    public void deliverError(VolleyError error) {
        String strMessage = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            strMessage = "Server error " + response.statusCode;
            try {
                String strServerMessage = NetworkUtils.getErrorMessage(
                        new JSONObject(new String(response.data, StandardCharsets.UTF_8)));
                if (!strServerMessage.isEmpty()) {
                    strMessage = strServerMessage;
                }
            } catch (JSONException e) {
                // Body is not a JSON object, keep the status code
            }
        }
        listener.onRequestFailed(strMessage);
    }
}
