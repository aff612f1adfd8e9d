/*
 * Fetches a list of records from the server on a background worker, stores them in the local
 * database, then signals the app with a local broadcast whose action is the record class's table
 * name. A caller builds the start intent with a newIntent factory, passing an action string,
 * optional request parameters and the record class. onHandleIntent turns these into one JSON
 * request body and queues a NetworkArrayRequest. The request's listener casts each parsed record
 * to DatabaseAccessObject, saves them together and broadcasts. A failed request broadcasts the
 * table name followed by " ERROR" instead.
 */
package com.jalrelix.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.jalrelix.database.DatabaseAccessObject;
import com.jalrelix.networking.NetworkArrayRequest;
import com.jalrelix.networking.NetworkInterface;
import com.jalrelix.networking.RequestManager;
import com.jalrelix.utils.TangerineLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDaoService extends IntentService {
    private static final String KEY_CLASS = "Key Class";
    private static final String KEY_PARAMS = "Key Params";
    private static final String KEY_ACTION = "Key Action";

    private static final String SERVICE_TAG = "Dao Service";

    /**
     * The class is checked here, at the caller, because both listener callbacks cast the parsed
     * results, and fresh instances of this class, to DatabaseAccessObject.
     */
    public static Intent newIntent(Context context, String strAction, @NonNull Class<? extends NetworkInterface> clazz) {
        if (!DatabaseAccessObject.class.isAssignableFrom(clazz)) {
            throw new IllegalStateException("Class must extend from DatabaseAccessObject");
        }

        Intent intent = new Intent(context, NetworkDaoService.class);
        intent.putExtra(NetworkDaoService.KEY_ACTION, strAction);
        // A Class object is Serializable, so it can travel in the intent and be read back with
        // getSerializableExtra.
        intent.putExtra(NetworkDaoService.KEY_CLASS, clazz);
        return intent;
    }

    public static Intent newIntent(Context context, String strAction, HashMap<String, String> paramMap,
                                   @NonNull Class<? extends NetworkInterface> clazz) {
        if (!DatabaseAccessObject.class.isAssignableFrom(clazz)) {
            throw new IllegalStateException("Class must extend from DatabaseAccessObject");
        }

        Intent intent = new Intent(context, NetworkDaoService.class);
        intent.putExtra(NetworkDaoService.KEY_ACTION, strAction);
        intent.putExtra(NetworkDaoService.KEY_CLASS, clazz);
        // The map is stored as a Serializable HashMap, and each entry becomes a top-level field of
        // the request JSON.
        intent.putExtra(NetworkDaoService.KEY_PARAMS, paramMap);
        return intent;
    }

    public NetworkDaoService() {
        super(NetworkDaoService.SERVICE_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!intent.hasExtra(NetworkDaoService.KEY_ACTION) && !intent.hasExtra(NetworkDaoService.KEY_CLASS)) {
            throw new IllegalStateException("This service is not meant to invoked directly, use the static factory newIntent method");
        }

        //Get the action and class
        String strAction = intent.getStringExtra(NetworkDaoService.KEY_ACTION);
        final Class daoClass = (Class) intent.getSerializableExtra(NetworkDaoService.KEY_CLASS);

        //Create the json to pass along to the server
        final JSONObject objJson = new JSONObject();
        try {
            // strAction goes in first, so a map parameter also named "strAction" replaces it,
            // because JSONObject.put overwrites an existing key.
            objJson.put("strAction", strAction);
            if (intent.hasExtra(NetworkDaoService.KEY_PARAMS)) {
                HashMap<String, String> paramMap = (HashMap<String, String>) intent.getSerializableExtra(NetworkDaoService.KEY_PARAMS);
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    objJson.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            //Ignored, the request is sent with whatever was added
        }

        //Make the Volley request
        NetworkArrayRequest networkArrayRequest = new NetworkArrayRequest(getApplicationContext(), objJson, daoClass,
                new NetworkArrayRequest.NetworkArrayListener() {
                    @Override
                    public void onRequestSucceeded(NetworkInterface[] arrInterfaces) {

                        // An empty reply saves nothing, but its table action still goes out, so
                        // listeners hear that the request finished.
                        if (arrInterfaces.length > 0) {
                            DatabaseAccessObject arrDao[] = new DatabaseAccessObject[arrInterfaces.length];
                            for (int i = 0; i < arrInterfaces.length; i++) {
                                arrDao[i] = (DatabaseAccessObject) arrInterfaces[i];
                            }

                            DatabaseAccessObject.saveMultiple(arrDao, false, null);
                            // The broadcast action is the table name of the first record, so Team
                            // records give "Teams".
                            Intent intent = new Intent(((DatabaseAccessObject) arrInterfaces[0]).getTableName());
                            LocalBroadcastManager.getInstance(NetworkDaoService.this).sendBroadcast(intent);
                        } else {
                            try {
                                LocalBroadcastManager.getInstance(NetworkDaoService.this).sendBroadcast(
                                        new Intent(((DatabaseAccessObject) daoClass.newInstance()).getTableName()));
                            } catch (IllegalAccessException | InstantiationException e) {
                                TangerineLog.log(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(String strMessage) {
                        try {
                            DatabaseAccessObject dao = (DatabaseAccessObject) daoClass.newInstance();
                            // A failure goes out under its own action, the table name plus "
                            // ERROR", so Team gives "Teams ERROR" and listeners can tell it apart
                            // from success.
                            Intent intent = new Intent(dao.getTableName()+" ERROR");
                            LocalBroadcastManager.getInstance(NetworkDaoService.this).sendBroadcast(intent);
                        } catch (IllegalAccessException e) {
                            TangerineLog.log(e.toString());
                        } catch (InstantiationException e) {
                            TangerineLog.log(e.toString());
                        }
                    }
                });

        // Each attempt waits up to 7000 ms, using Volley's default retry count and backoff
        // multiplier.
        networkArrayRequest.setRetryPolicy(new DefaultRetryPolicy(7000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // onHandleIntent returns as soon as the request is queued, and saving and broadcasting
        // happen later in the listener.
        RequestManager.addRequestToQueue(networkArrayRequest);
    }

}
