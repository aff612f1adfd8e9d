package com.jalrelix.networking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that the server sends and receives as a JSON object.
 */
public interface NetworkInterface {

    void fromJson(JSONObject json) throws JSONException;

    JSONObject toJson() throws JSONException;
}
