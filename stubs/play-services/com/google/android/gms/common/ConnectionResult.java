// A stand-in for the Google Play services client, which no registry serves: only what the push code calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {}
}
