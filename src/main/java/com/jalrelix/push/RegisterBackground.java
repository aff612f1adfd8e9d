/*
 * Gets a push registration ID from Google Cloud Messaging for the given sender ID off the main
 * thread, then posts it to the backend as an "uploadToken" action through the shared request
 * queue. PushUtils.registerIfNecessary starts it when no valid stored ID exists. The ID is saved
 * locally only when the backend reply has blnSuccess set to true, so after any failed upload
 * PushUtils.doesRegIdExist still returns false and registration runs again later. Failures at each
 * stage are only logged.
 */
package com.jalrelix.push;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrelix.networking.NetworkJsonRequest;
import com.jalrelix.networking.RequestManager;
import com.jalrelix.utils.TangerineLog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBackground extends AsyncTask<String, String, String> {

    private String strSenderId;
    /**
     * Created lazily from the stored context the first time doInBackground runs.
     */
    private GoogleCloudMessaging gcm;
    private Context context;
    /**
     * Holds the ID from the latest register call.
     */
    private String strRegId;

    public RegisterBackground(Context context, String strSenderId) {
        this.context = context;
        this.strSenderId = strSenderId;
    }

    @Override
    protected String doInBackground(String... params) {
        String msg = "";

        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }

            // register blocks on network I/O, which is why it runs in doInBackground; if it throws
            // IOException, the success log and the backend upload are both skipped.
            strRegId = gcm.register(strSenderId);
            msg = "Device registered, registration ID = " + strRegId;

            TangerineLog.log("Device registered");

            // This only queues the upload; its outcome comes later through the listeners, after
            // doInBackground has returned.
            sendRegistrationIdToBackend(strRegId);

        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
            TangerineLog.log(msg);
        }
        // Beyond the logged failure, the message only reaches onPostExecute, which does nothing
        // with it.
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
    }

    private void sendRegistrationIdToBackend(final String strRegId) {
        JSONObject objJson = null;

        try {
            objJson = new JSONObject();
            objJson.put("strAction", "uploadToken");
            objJson.put("strPushToken", strRegId);

            NetworkJsonRequest request = new NetworkJsonRequest(objJson, new Response.Listener<JSONObject>() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        try {
                                                                            // A missing or null blnSuccess counts as failure, so
                                                                            // nothing is stored and a later registerIfNecessary
                                                                            // call registers again.
                                                                            if (!response.isNull("blnSuccess")) {
                                                                                if (response.getBoolean("blnSuccess")) {
                                                                                    // The regid has been successfully stored against the USer's profile
                                                                                    PushUtils.storeRegId(context, strRegId);
                                                                                }
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            // getBoolean throws JSONException when blnSuccess
                                                                            // holds a value that is not a boolean.
                                                                            TangerineLog.log("Failed to send the push token to the backend");
                                                                        }

                                                                    }
                                                                },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors leave any stored ID unchanged.
                            TangerineLog.log("Failed to send the push token to the backend");
                        }
                    });

            // Add the request to queue
            RequestManager.addRequestToQueue(request);
        } catch (JSONException e) {
            TangerineLog.log("Failed to send the push token to the backend");
        }
    }
}
